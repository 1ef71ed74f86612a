/*
 * Shows a page in an X5/system WebView, with payment links handed to external apps and a minimal
 * JavaScript bridge. initEventAndData reads the URL and title from the intent, configures the
 * view, installs the chrome and page clients, registers AndroidtoJs as "AndroidObj" and loads the
 * page at once, without a loading overlay. When the intent carries no title, the page title is
 * copied into the toolbar on every progress, resource and finish callback. pageUrl, recorded at
 * each page start, decides whether GetToken returns the stored token. destroyWebView clears and
 * destroys the view when the activity is destroyed.
 */
package com.elvovo.project.activity.webviews;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.elvovo.project.BuildConfig;
import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.H5JsBean;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.Apn;

public class PayWebview extends BaseActivity implements View.OnClickListener, RetrofitListener {
    public static int result;
    private Intent intent;

    private String url;

    private ImageView back;
    private WebView mywebview;
    /**
     * Written on the UI thread in onPageStarted and read by GetToken on the bridge's background
     * thread, so volatile makes the latest URL visible there.
     */
    private volatile String pageUrl = "";

    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this call throws. A missing "url" becomes an empty string.
        url = getIntent().getExtras().getString("url", "");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            QbSdk.forceSysWebView();
        }

        setTitle(getIntent().getExtras().getString("title", ""));
        back = findViewById(R.id.btn_toolbar_back);
        back.setOnClickListener(this);
        mywebview = findViewById(R.id.myWebview);

        mywebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        WebSettings settings = mywebview.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Keeps the default user agent and adds a fixed marker to its end.
        settings.setUserAgentString(settings.getUserAgentString() + "/YCandroid");
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setLoadsImagesAutomatically(true);
        // Overrides the false set two lines above, so network images stay blocked until
        // onPageFinished lifts the block.
        settings.setBlockNetworkImage(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置 WebView 的默认文本编码
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        settings.setAllowFileAccess(true);    // 是否可访问本地文件，默认值 true
        // 是否允许通过file url加载的Javascript读取本地文件，默认值 false
        settings.setAllowFileAccessFromFileURLs(false);
        // 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)，默认值 false
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 支持缩放
        settings.setSupportZoom(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Below KitKat, images start disabled and onPageFinished turns automatic loading back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // With a network, the cache is bypassed. Offline, cached copies are used when available.
        if (Apn.isNetworkAvailable(getApplicationContext())) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        mywebview.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return true;
            }
        });
        // Setting a chrome client replaces any earlier one, so the callbacks defined here are the
        // ones in effect.
        mywebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                super.onPermissionRequest(permissionRequest);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Contants.answer(permissionRequest);//只授权给本应用自己的网页
                }
            }

            // Confirms every alert immediately and returns true, so no dialog appears and the page
            // script continues.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            // Unlike MyWebview1 there is no load flag here, so whenever the intent gave no title
            // the toolbar follows the page title on every progress step.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    setTitle(view.getTitle());
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                Log.i("ToVmp", "onShowCustomView");
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                Log.i("ToVmp", "onHideCustomView");
                super.onHideCustomView();
            }
        });

        mywebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                System.out.println("----------urls===" + urls);
                // WeChat and Alipay payment URLs open in an external app via ACTION_VIEW.
                // Returning true in both outcomes keeps the WebView from loading those schemes. A
                // missing app only prints a stack trace.
                if (urls.startsWith("weixin://wap/pay?") || urls.startsWith("alipays")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urls));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();//未安装支付应用
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, urls);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Null becomes an empty string, so the token check always receives a string.
                pageUrl = url == null ? "" : url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of continuing.
                sslErrorHandler.cancel();
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    setTitle(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String webUrl) {
                super.onPageFinished(view, webUrl);
                // The image block set during configuration is lifted only here, after the page has
                // finished loading.
                view.getSettings().setBlockNetworkImage(false);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }

                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    setTitle(view.getTitle());
                }
            }
        });

        // Exposes the AndroidtoJs methods annotated with @JavascriptInterface to page scripts as
        // window.AndroidObj.
        mywebview.addJavascriptInterface(new AndroidtoJs(), "AndroidObj");
        mywebview.loadUrl(url);

        // Remote debugging of web contents is enabled only for debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mywebview;
    }

    /**
     * Resumes and pauses the WebView together with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mywebview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mywebview.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at once rather than navigating back through the page history.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    //销毁webView
    public void destroyWebView() {
        // The null check, together with nulling the field, makes repeated calls harmless.
        if (mywebview != null) {
            mywebview.clearHistory();
            mywebview.clearCache(true);
            // Loads a blank page before destroy(), so the current page's content is replaced
            // before the view is released.
            mywebview.loadUrl("about:blank");
            mywebview.freeMemory();
            mywebview.destroy();
            mywebview = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closing is delegated to AppManager rather than calling finish() directly.
            case R.id.btn_toolbar_back:
                AppManager.getAppManager().finishActivity();
                break;
        }
    }

    @Override
    public void onSuccess(Object response) {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void closeRefresh() {

    }

    /**
     * Its only method is GetToken, which runs on the WebView's bridge thread.
     */
    public class AndroidtoJs {
        /*返回用户信息*/
        @JavascriptInterface
        public String GetToken() {
            H5JsBean h5JsBean = new H5JsBean();
            // The saved token is returned only when Contants.isOwnPage accepts the page last
            // started. Any other page gets an empty token, and userId is always empty.
            h5JsBean.setToken(Contants.isOwnPage(pageUrl) ? SharedPreferencesUtil.getString(PayWebview.this, "save_token", "") : "");
            h5JsBean.setUserId("");
            return new Gson().toJson(h5JsBean, H5JsBean.class);
        }
    }
}
