/*
 * Hosts a web page in an X5/system WebView inside an activity and connects it to the app through a
 * JavaScript bridge. initEventAndData reads the URL and title from the intent, configures the
 * view, installs the chrome and page clients, registers AndroidtoJs as "AndroidObj", starts
 * loading and shows a loading GIF while the web view stays hidden. The page calls hideH5Gif(1) to
 * swap the GIF for the web view. That call also sets img, and until it does the page title is
 * never copied into the toolbar. pageUrl, recorded at each page start, decides whether GetToken
 * returns the stored token, and the static result carries a share outcome into onResume.
 */
package com.elvovo.project.activity.webviews;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvovo.project.BuildConfig;
import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.H5JsBean;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.Tools;
import com.elvovo.project.utils.WechatShareManager;
import com.bumptech.glide.Glide;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebview1 extends BaseActivity implements View.OnClickListener, RetrofitListener {

    private ImageView back;
    private WebView mywebview;
    /**
     * Written on the UI thread in onPageStarted and read by bridge methods, which WebView calls on
     * a separate background thread, so volatile makes the latest URL visible to them.
     */
    private volatile String pageUrl = "";
    public static int result;
    private String realUrl;
    ImageView iv_image;
    /**
     * Set by hideH5Gif from the page. Only the value 1 lets the title callbacks copy the page
     * title into the toolbar.
     */
    public int img = 0;

    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the activity
     * (the main thread). The bridge can only change views by sending messages here.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes only from hideH5Gif(1). It hides the loading GIF and reveals the web
            // view that initEventAndData hid.
            if (msg.what == 1) {
                iv_image.setVisibility(View.GONE);
                mywebview.setVisibility(View.VISIBLE);
                System.out.println("imgOnLoad======imgOnLoad");
            }
        }
    };

    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);
        // The launching intent must carry extras. getExtras() returns null otherwise and this call
        // throws. A missing "url" yields an empty string.
        realUrl = getIntent().getExtras().getString("url", "");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            QbSdk.forceSysWebView();
        }

        // For purchase pages without the "noHideBack" marker, the header is made invisible but
        // kept at 88 px, so it still reserves vertical space. For example, "…h5BuyCourse…" hides
        // it and "…h5BuyCourse&noHideBack…" leaves it alone.
        if (realUrl.contains("h5BuyCourse") && !realUrl.contains("noHideBack")) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.iv_head).getLayoutParams();
            linearParams.height = 88;
            findViewById(R.id.iv_head).setLayoutParams(linearParams);
            findViewById(R.id.iv_head).setVisibility(View.INVISIBLE);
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
        // Appends a fixed marker to the default user agent rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + "/YCandroid");
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setLoadsImagesAutomatically(true);
        // This later call overrides the false set a few lines above, so network images stay
        // blocked until onPageFinished unblocks them.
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

        iv_image = findViewById(R.id.iv_image);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Below KitKat, automatic image loading starts off, and onPageFinished switches it back on
        // once the page has loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // With a network, every load bypasses the cache. Offline, cached copies are used when
        // present.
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
        // Setting a chrome client replaces any earlier one, so the callbacks in this client are
        // the ones the view uses.
        mywebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                super.onPermissionRequest(permissionRequest);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Contants.answer(permissionRequest);//只授权给本应用自己的网页
                }
            }

            // Confirms every JavaScript alert at once and returns true, so no dialog is shown and
            // the page script continues.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            // The title is taken from the page only when the intent gave none and the page has
            // reported img == 1. The same rule repeats in onLoadResource and onPageFinished, so
            // the title follows whichever callback fires after the flag is set.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    System.out.println("-------------1===" + view.getTitle());
                    if (img == 1) {
                        setTitle(view.getTitle());
                    }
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
                // WeChat and Alipay payment links are handed to an external app via ACTION_VIEW.
                // The method returns true even when no app handles them, so the WebView never
                // tries to load those schemes itself. A missing app only prints a stack trace.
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
                // Stores an empty string instead of null, so the check in GetToken always receives
                // a string.
                pageUrl = url == null ? "" : url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load rather than proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    System.out.println("-------------2===" + webView.getTitle());
                    if (img == 1) {
                        setTitle(webView.getTitle());
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String webUrl) {
                super.onPageFinished(view, webUrl);
                // Lifts the image block set during configuration, so images are fetched only after
                // the page itself has finished.
                view.getSettings().setBlockNetworkImage(false);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }

                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    System.out.println("-------------3===" + view.getTitle());
                    if (img == 1) {
                        setTitle(view.getTitle());
                    }
                }
            }
        });

        // Pages reach the AndroidtoJs methods as window.AndroidObj. Only methods annotated with
        // @JavascriptInterface are visible to them.
        mywebview.addJavascriptInterface(new AndroidtoJs(), "AndroidObj");
        mywebview.loadUrl(realUrl);
        // Remote debugging of web contents is on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);

        // The GIF stays visible and the web view hidden until the page calls hideH5Gif(1).
        iv_image.setVisibility(View.VISIBLE);
        Glide.with(this)
                .asGif()
                .load(R.drawable.icon_loading)
                .into(iv_image);
        mywebview.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mywebview;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mywebview.onResume();
        // result is static, so it can be set before this activity resumes. A value of 1 is pushed
        // to the page's WX_Friends_Status function, and any non-zero value is reset to 0, so each
        // outcome is delivered once.
        if (result != 0) {
            if (result == 1) {
                mywebview.loadUrl("javascript:WX_Friends_Status(" + result + ")");
            }
            result = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mywebview.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly instead of stepping back through the WebView's
        // history.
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
        // The null check makes a second call a no-op, because the view and the handler are both
        // nulled below.
        if (mywebview != null) {
            mywebview.clearHistory();
            mywebview.clearCache(true);
            // Loads a blank page before destroy(), so the current page's content is replaced
            // before the view is torn down.
            mywebview.loadUrl("about:blank");
            mywebview.freeMemory();
            mywebview.destroy();
            mywebview = null;
            // Drops pending GIF-hide messages, so handleMessage cannot touch the destroyed view.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closing goes through AppManager, the same call the page uses through passUrl.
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
     * Methods are called by page JavaScript on a background thread, not the UI thread. Those that
     * touch views post to the main thread first.
     */
    public class AndroidtoJs {
        @JavascriptInterface
        public int getReportId() {
            // Returns the intent's int extra "id", or 0 when it is absent.
            return getIntent().getExtras().getInt("id", 0);
        }

        /*返回用户信息*/
        @JavascriptInterface
        public String GetToken() {
            H5JsBean h5JsBean = new H5JsBean();
            // The stored token is returned only when Contants.isOwnPage accepts the URL of the
            // page last started. Otherwise the token is an empty string. userId is always empty.
            h5JsBean.setToken(Contants.isOwnPage(pageUrl) ? SharedPreferencesUtil.getString(MyWebview1.this, "save_token", "") : "");
            h5JsBean.setUserId("");
            return new Gson().toJson(h5JsBean, H5JsBean.class);
        }

        @JavascriptInterface
        public void WX_Talk(String itemInfo) {
            System.out.println("---------WX_Talk===" + itemInfo);
            WechatShareManager mWechatShareManager = WechatShareManager.getInstance(MyWebview1.this);

            // Without WeChat installed, nothing is parsed and a toast asks the user to install it.
            if (Tools.isWxAppInstalled(MyWebview1.this)) {
                try {
                    JSONObject object = new JSONObject(itemInfo);
                    // contentType "2" shares an image fetched from imgUrl. Any other value shares
                    // a web page built from title, content and url. A missing key throws
                    // JSONException and nothing is shared.
                    if ("2".equals(object.getString("contentType"))) {
                        String imgUrl = object.getString("imgUrl");
                        // The image fetch and share are posted to the UI thread, because this
                        // method runs on the bridge thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                WechatShareManager.getInstance(MyWebview1.this).returnBitMap(imgUrl, 2);
                            }
                        });
                    } else {
                        String title = object.getString("title");
                        String content = object.getString("content");
                        String url = object.getString("url");
                        // Shares a web page card with the bundled share icon, using scene 0, where
                        // WX_Friends uses 1.
                        WechatShareManager.ShareContentWebpage content1 = mWechatShareManager.getShareContentWebpag(title,
                                content,
                                url,
                                R.mipmap.shareicon);
                        mWechatShareManager.shareByWebchat(content1, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Tools.ShowToast(MyWebview1.this, getResources().getString(R.string.plaseinstallwx_text));
            }
        }

        @JavascriptInterface
        public void WX_Friends(String itemInfo) {
            System.out.println("---------WX_Friends===" + itemInfo);
            // The install check and the share both run on the UI thread. The raw itemInfo string
            // is passed unchanged to returnBitMap with scene 1.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    WechatShareManager mWechatShareManager = WechatShareManager.getInstance(MyWebview1.this);
                    if (Tools.isWxAppInstalled(MyWebview1.this)) {
                        mWechatShareManager.returnBitMap(itemInfo, 1);
                    } else {
                        Tools.ShowToast(MyWebview1.this, getResources().getString(R.string.plaseinstallwx_text));
                    }
                }

            });
        }

        @JavascriptInterface
        public void hideH5Gif(int imgOnLoad) {
            // Stores the value for the title callbacks, even when it is not 1.
            img = imgOnLoad;
            System.out.println("imgOnLoad======" + imgOnLoad);
            if (imgOnLoad == 1) {
                // Only 1 triggers the handler, which is also the message code handleMessage
                // checks.
                handler.sendEmptyMessage(imgOnLoad);
            }
        }

        @JavascriptInterface
        public void passUrl() {
            System.out.println("passUrl======");
            // Lets the page close this screen through the same AppManager call as the toolbar back
            // button.
            AppManager.getAppManager().finishActivity();
        }

        @JavascriptInterface
        public void PlayAudio(String mp3, String mp3id) {

        }

        public void PictureBooksEnd() {

        }
    }
}
