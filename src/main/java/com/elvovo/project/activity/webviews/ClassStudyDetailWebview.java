package com.elvovo.project.activity.webviews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import anet.channel.util.StringUtils;

import com.elvovo.project.BuildConfig;
import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.H5JsBean;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.TimeBean;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.tool.SimpleServer;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.LongRunningService;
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

import java.io.File;
import java.io.IOException;

/**
 * 学习详情
 */

public class ClassStudyDetailWebview extends BaseActivity implements View.OnClickListener, RetrofitListener {

    /**
     * Toolbar back button; its click goes to onClick.
     */
    private ImageView back;
    private WebView mywebview;
    private NomalBean nomalBean;
    /**
     * Selects what onSuccess does: 0 while the page is open, 1 after destroyWebView, when a
     * successful reply releases the WebView.
     */
    private int index = 0;
    /**
     * url becomes the full local address; nextUrl is kept for CloseWebViewToStudy(int).
     */
    private String url, nextUrl;
    /**
     * Volatile because onPageStarted writes it on the UI thread while bridge methods read it from
     * the JavaScript thread.
     */
    private volatile String pageUrl = "";
    private Intent intent;
    /**
     * Null when the server could not be created; onDestroy checks for that before stopping it.
     */
    SimpleServer httpServer;

    @Override
    protected void initEventAndData() {
        // First report, sent with "0"; its reply only matters if it fails, when a toast shows the
        // message.
        NetWorkUtil.SaveDay(ClassStudyDetailWebview.this, index+"", this);
        AppManager.getAppManager().addActivity(this);

        // 本地服务器提供 enlighten 目录下的页面
        try {
            Log.i("-------server===", "true");
            // The port must match the localhost address built a few lines below, and the folder is
            // the enlighten directory under getExternalFilesDir("").
            httpServer = new SimpleServer(8088, new File(getExternalFilesDir("") + "/enlighten").getAbsoluteFile());
        } catch (IOException e) {
            // On IOException httpServer stays null, but setup and the page load still go ahead.
            e.printStackTrace();
            Log.i("-------server===", "false");
        }

        // No default here, so nextUrl is null when the extra is missing.
        nextUrl = this.getIntent().getExtras().getString("nextUrl");
        url = this.getIntent().getExtras().getString("url", "");
        url =  "http://localhost:8088/" + url;

        // On Android 9 and above the SDK is told to use the system WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            QbSdk.forceSysWebView();
        }
        // An empty title lets the page callbacks below show the page's own title.
        setTitle(this.getIntent().getExtras().getString("title", ""));
        back = findViewById(R.id.btn_toolbar_back);
        back.setOnClickListener(this);
        mywebview = findViewById(R.id.myWebview);
        mywebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        WebSettings webSettings = mywebview.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false); //不需要手势就能播放
        }
        String useragent = webSettings.getUserAgentString();
        // Appends "/YCandroid" to the default user agent as a marker that served pages can match
        // on.
        webSettings.setUserAgentString(useragent + "/YCandroid");
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Overridden a few lines down by setBlockNetworkImage(true); images stay blocked until
        // onPageFinished.
        webSettings.setBlockNetworkImage( false );
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 网络图片在页面加载完成后再放开
        webSettings.setBlockNetworkImage(true);
        /**
         *这个参数设定的是WebView的内容是否与普通的用户界面宽度一致
         */
        webSettings.setUseWideViewPort(true);
        /**
         *这个参数设置的是，检查网页内容并自适应用户界面
         */
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // Pages from file URLs may not read other files or cross-origin content; the page here is
        // served over http from localhost instead.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // >= 17
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Before KitKat auto-loading starts off and is switched on in onPageFinished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }




        webSettings.setSupportZoom(true);

        // Online, loads bypass the cache; offline, stale cached copies are used before trying the
        // network.
        if (Apn.isNetworkAvailable(this.getApplicationContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        mywebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {

            }

            public void openFileChooser(ValueCallback valueCallback,
                                        String acceptType) {

            }

            public void openFileChooser(ValueCallback<Uri> valueCallback,
                                        String acceptType, String capture) {

            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
            }
        });

        // This client answers permission prompts, suppresses alert dialogs and keeps the title in
        // step with the page.
        mywebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                super.onPermissionRequest(request);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // Logs each requested resource before Contants.answer decides the reply.
                    for (int i = 0; i < request.getResources().length; i++) {
                        Log.e("ppp", request.getResources()[i]);
                    }
                    Contants.answer(request);//只授权给本应用自己的网页
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message,
                                     JsResult jsResult) {
                // Confirming at once and returning true shows no dialog and lets alert() return
                // immediately.
                jsResult.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // A missing title extra gives null and an empty one gives "", and both show the
                // page's own title; onLoadResource and onPageFinished repeat this test.
                if (TextUtils.isEmpty(ClassStudyDetailWebview.this.getIntent().getExtras().getString("title"))) {
                    setTitle(webView.getTitle());
                }
            }

            @Override
            public void onShowCustomView(View view,
                                         IX5WebChromeClient.CustomViewCallback customViewCallback) {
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
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Loads every address passed here in this same WebView and returns true, so the
                // navigation is not handed to another app; onPageStarted then updates pageUrl for
                // it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the address being loaded for GetToken; null becomes "".
                pageUrl = url == null ? "" : url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description,
                                        String failingUrl) {

                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                if (TextUtils.isEmpty(ClassStudyDetailWebview.this.getIntent().getExtras().getString("title"))) {
                    setTitle(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Lifts the image block set during setup and turns auto-loading on where it
                // started off.
                view.getSettings().setBlockNetworkImage(false);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                if (TextUtils.isEmpty(ClassStudyDetailWebview.this.getIntent().getExtras().getString("title"))) {
                    setTitle(view.getTitle());
                }
            }
        });

        // Exposes AndroidtoJs to page scripts as window.AndroidObj.
        mywebview.addJavascriptInterface(new AndroidtoJs(), "AndroidObj");
        // Logs the final localhost address that is about to load.
        Log.i("---StudylWebview===", url);
        mywebview.loadUrl(url);
        // Remote debugging of page content is on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mywebview.onPause();
        // Keeps the screen on only while the activity is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mywebview.onResume();
        //常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity at once instead of going back through page history.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        // Sets the fullscreen window flag as a side effect before returning the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_classwebview;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the second report before the server is stopped; the WebView is released in
        // onSuccess once that reply succeeds.
        destroyWebView();
        if (httpServer != null) {
            httpServer.stop();
        }

        // Hands a TimeBean with flag 0 and time 6 to LongRunningService under the "command" extra.
        Intent stopIntent = new Intent(this, LongRunningService.class);
        TimeBean timeBean = new TimeBean();
        timeBean.setFlag(0);
        timeBean.setTime(6);
        stopIntent.putExtra("command", timeBean);
        startService(stopIntent);
    }

    // 上报后在 onSuccess 中释放 WebView
    public void destroyWebView() {
        // Set before the call so its successful reply takes the teardown branch in onSuccess.
        index = 1;
        NetWorkUtil.SaveDay(ClassStudyDetailWebview.this, index+"", this);
    }

    /**
     * Bridge object reached by page scripts through AndroidObj; its methods run off the UI thread.
     */
    public class AndroidtoJs {
        @JavascriptInterface
        public String GetToken() {
            H5JsBean h5JsBean = new H5JsBean();
            // The token is the saved "save_token" preference only when the current page passes
            // Contants.isOwnPage; otherwise it is empty, and userId is always empty.
            h5JsBean.setToken(Contants.isOwnPage(pageUrl) ? SharedPreferencesUtil.getString(ClassStudyDetailWebview.this, "save_token", "") : "");
            h5JsBean.setUserId("");

            return new Gson().toJson(h5JsBean, H5JsBean.class);
        }

        @JavascriptInterface
        public void CloseWebView() {
            AppManager.getAppManager().finishActivity();
        }

        @JavascriptInterface
        public void CloseWebViewToStudy() {
            AppManager.getAppManager().finishActivity();
        }

        @JavascriptInterface
        public void CloseWebViewToStudy(int menuDetailId) {
            // Opens the nextUrl extra read at start in MyWebview, with an empty title, and then
            // closes this screen.
            intent = new Intent(ClassStudyDetailWebview.this, MyWebview.class);
            intent.putExtra("url", nextUrl);
            intent.putExtra("title", "");
            startActivity(intent);
            AppManager.getAppManager().finishActivity();
        }

        @JavascriptInterface
        public void CloseWebViewToNotice(String type, String isOrgType, String url, String title) {
            // Type "10" keeps the title from the page, type "12" gets a fixed title, and any other
            // type gets an empty one.
            if (!"10".equals(type)) {
                if ("12".equals(type)) {
                    title = "我的规划师";
                } else {
                    title = "";
                }
            }
            if (StringUtils.isNotBlank(url)) {
                //进入webview H5
                Intent intent = new Intent(ClassStudyDetailWebview.this, MyWebview.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url + "&fromClient=1");
                startActivity(intent);
                AppManager.getAppManager().finishActivity();
            } else {
                AppManager.getAppManager().finishActivity();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The toolbar back button closes the screen through AppManager rather than finish().
        if (v.getId() == R.id.btn_toolbar_back) {
            AppManager.getAppManager().finishActivity(); //返回键
        }
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof NomalBean) {
            // Replies other than NomalBean are ignored.
            nomalBean = (NomalBean)o;
            if (nomalBean.isSuccess()) {
                // Only the reply to the destroyWebView report releases the WebView; clearing and
                // loading about:blank stop the page before destroy, and nulling the field makes a
                // repeated reply skip this block.
                if (index == 1) {
                    if (mywebview != null) {
                        mywebview.clearHistory();

                        mywebview.clearCache(true);
                        mywebview.loadUrl("about:blank");

                        mywebview.freeMemory();
                        mywebview.destroy();
                        mywebview = null;
                    }
                }
            } else {
                // A failed report shows the server message, and the WebView is then not released
                // here.
                showToast(nomalBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String e) {
        // Errors only show a toast; no teardown happens on this path.
        showToast(e);
    }

    @Override
    public void closeRefresh() {

    }
}
