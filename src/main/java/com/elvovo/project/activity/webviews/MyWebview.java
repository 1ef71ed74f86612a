/*
 * Hosts the page at the intent's url in a Tencent X5 WebView and keeps it hidden behind a loading
 * GIF until the page reports ready. It connects the page to the login token, a report id, WeChat
 * sharing and payment apps. initEventAndData adjusts the header for course-purchase URLs,
 * configures the view and its clients, exposes AndroidtoJs as AndroidObj, and loads the URL.
 * Bridge calls set img and post to the handler, which reveals the view on the main thread, and
 * title updates wait for that signal. Payment links leave the view through an intent, and a
 * nonzero static result found on resume is reported back to the page once.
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

/**
 * @Description: 带loading的h5
 */
public class MyWebview extends BaseActivity implements View.OnClickListener, RetrofitListener {

    private ImageView back;
    private String realUrl;
    /**
     * Holds the last URL seen by onPageStarted and is never null. It is volatile so that GetToken,
     * reached through the script bridge, reads the latest value.
     */
    private volatile String pageUrl = "";
    private WebView mywebview;
    /**
     * Shared across instances and consumed in onResume. A value of 1 makes the page run
     * WX_Friends_Status(1), and any nonzero value is then reset to 0 so it is acted on only once.
     */
    public static int result=0;
    /**
     * Holds the last value the page passed to hideH5Gif. Titles are copied from the page only
     * while it is 1.
     */
    public int img=0;



    ImageView iv_image;


    /**
     * The handler is created on the main thread with the activity, so bridge calls can post here
     * to change views. Only what == 1 swaps the GIF for the page.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                iv_image.setVisibility(View.GONE);
                mywebview.setVisibility(View.VISIBLE);
                System.out.println("imgOnLoad======" +"imgOnLoad");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mywebview;
    }

    /**
     * The intent must carry extras, because getExtras() is used without a null check. Every client
     * and setting is in place before loadUrl, so the first request uses them.
     */
    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);
        realUrl = getIntent().getExtras().getString("url", "");
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            QbSdk.forceSysWebView();//使用原生webview
        }
        // For course-purchase URLs without the noHideBack marker, the header's height is set to 88
        // pixels and the header is made invisible, so it still takes space but shows nothing. A
        // URL containing only h5BuyCourse gets this header; one containing both h5BuyCourse and
        // noHideBack keeps the normal one. The cast requires the header's parent to be a
        // LinearLayout.
        if (realUrl.contains("h5BuyCourse") && !realUrl.contains("noHideBack")) {
            LinearLayout.LayoutParams params_title = (LinearLayout.LayoutParams) findViewById(R.id.iv_head).getLayoutParams();
            params_title.height = 88;
            findViewById(R.id.iv_head).setLayoutParams(params_title);
            findViewById(R.id.iv_head).setVisibility(View.INVISIBLE);
        }



        setTitle(getIntent().getExtras().getString("title", ""));

        back=findViewById(R.id.btn_toolbar_back);
        back.setOnClickListener(this);
        mywebview=findViewById(R.id.myWebview);

        mywebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        WebSettings webSettings = mywebview.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }//声音播放
        // Appends a marker to the default user agent string, which every request from this view
        // then carries.
        String userAgent = webSettings.getUserAgentString()+"/YCandroid";
        webSettings.setUserAgentString(userAgent);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);//支持JS
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        // This later call wins, so network images stay blocked until onPageFinished lifts the
        // block.
        webSettings.setBlockNetworkImage(true);
        webSettings.setUseWideViewPort(true);//调整到适合此网络试图大小
        webSettings.setLoadWithOverviewMode(true);//将图片调整到适合webview的大小
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSettings.setAllowFileAccess(true);    // 是否可访问本地文件，默认值 true
        // 是否允许通过file url加载的Javascript读取本地文件，默认值 false
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)，默认值 false
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportZoom(true);//webview是否支持变焦
        iv_image = findViewById(R.id.iv_image);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }//声音播放
        // 支持自动加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // Online, loads skip the cache; offline, cached content is used first and the network only
        // when nothing is cached.
        if (Apn.isNetworkAvailable(getApplicationContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        mywebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {

                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture){
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            }
        });
        mywebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                super.onPermissionRequest(request);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Contants.answer(request);//只授权给本应用自己的网页
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // Confirms each alert immediately and returns true, so no dialog is shown and the
                // script carries on.
                jsResult.confirm();
                return true;
            }
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // With no title extra, the page title is copied only after hideH5Gif has set img
                // to 1, so titles seen while the GIF is still showing are not applied.
                // onLoadResource and onPageFinished apply the same two checks.
                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    System.out.println("-------------1===" + webView.getTitle());
                    if (img==1) {
                        setTitle(webView.getTitle());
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
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("----------urls===" + url);
                if(url.startsWith("weixin://wap/pay?")||url.startsWith("alipays")) {
                //支付链接交给外部应用处理
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();//未安装支付应用
                }
                return true;

                }else{
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Stores an empty string for a null URL, so isOwnPage never receives null.
                pageUrl = url == null ? "" : url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancels any load that meets a certificate error, so that content is not shown.
                sslErrorHandler.cancel();
            }
            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    System.out.println("-------------2===" + webView.getTitle());
                    if (img==1) {
                        setTitle(webView.getTitle());
                    }
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Lifts the image block and turns on automatic image loading if it was off, so
                // images appear once the document is done.
                webView.getSettings().setBlockNetworkImage(false);
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    System.out.println("-------------3===" + webView.getTitle());
                    if (img==1) {
                        setTitle(webView.getTitle());
                    }
                }
            }

        });
        // The page reaches the bridge methods as AndroidObj.GetToken(), AndroidObj.WX_Talk(...)
        // and so on.
        mywebview.addJavascriptInterface(new AndroidtoJs(), "AndroidObj");
        mywebview.loadUrl(realUrl);
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        // The loading GIF stays visible and the page hidden until hideH5Gif(1).
        iv_image.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.icon_loading).into(iv_image);
        mywebview.setVisibility(View.GONE);
    }

    /**
     * Forwards the resume to the view, then consumes the static result. With result 1 the page
     * runs WX_Friends_Status(1); with result 2 no script runs. In both cases result returns to 0,
     * so a later resume does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mywebview.onResume();
        if (result!=0){
            if (result==1){
                mywebview.loadUrl("javascript:WX_Friends_Status("+result+")");
            }
            result=0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the view; onResume resumes it.
        mywebview.onPause();

    }

    public class AndroidtoJs {
        /**
         * 函数名随便，将这个方法配置给Android的变量AndroidObj，这样运行在HTML中的javascript可以直接调用这个地方的代码
         * 当然这个函数实现必须和HTML的要求配置。
         */
        @JavascriptInterface
        public String GetToken() {
            H5JsBean h5JsBean=new H5JsBean();
            // The saved token goes only to pages that Contants.isOwnPage accepts for the current
            // pageUrl; for any other page the token is empty. userId is always empty, and the page
            // receives the bean as a JSON string.
            h5JsBean.setToken(Contants.isOwnPage(pageUrl) ? SharedPreferencesUtil.getString(MyWebview.this, "save_token", "") : "");
            h5JsBean.setUserId("");
            return new Gson().toJson(h5JsBean,H5JsBean.class);
        }

        @JavascriptInterface
    public int getReportId() {
        // Gives the page the integer extra id, or 0 when the caller passed none.
        return getIntent().getExtras().getInt("id", 0);
    }


        @JavascriptInterface
        public void PlayAudio(String audioUrl,String json) {
        }



        /**
         * Expects a JSON string with a contentType. A contentType of 2 selects an image share that
         * needs imgUrl; any other value selects a web-page share that needs title, content and
         * url. A missing key or malformed text throws JSONException, which is printed, and nothing
         * is shared. Without WeChat installed, a toast with the plaseinstallwx_text string is
         * shown instead.
         */
        @JavascriptInterface
        public void WX_Talk(String wx) {
            System.out.println("---------WX_Talk===" + wx);
            final WechatShareManager shareManager = WechatShareManager.getInstance(MyWebview.this);
            if (Tools.isWxAppInstalled(MyWebview.this)) {
                try {
                    JSONObject jsonobject = new JSONObject(wx);
                    boolean isGif = "2".equals(jsonobject.getString("contentType"));
                    if (isGif) {
                        final String  imgUrl = jsonobject.getString("imgUrl");
                        // The image path posts returnBitMap to the UI thread, while the web-page
                        // share below is called directly on the thread the bridge call arrives on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WechatShareManager.getInstance(MyWebview.this).returnBitMap(imgUrl, 2);
                            }
                        });

                    } else {
                        shareManager.shareByWebchat(shareManager.getShareContentWebpag(jsonobject.getString("title"), jsonobject.getString("content"), jsonobject.getString("url"), R.mipmap.shareicon), 0);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Tools.ShowToast(MyWebview.this,getResources().getString(R.string.plaseinstallwx_text));
            }
        }

        @JavascriptInterface
        public void hideH5Gif(int img) {
            // Stored before the check, so any value the page sends replaces img. Only 1 both
            // enables title updates and posts the reveal; for example, a call with 0 after 1 stops
            // further title copying.
            MyWebview.this.img=img;
            System.out.println("imgOnLoad======" +img);
            if (img==1){
            handler.sendEmptyMessage(img);
            }
        }

        public void PictureBooksEnd() {
        }

        @JavascriptInterface
        public void passUrl() {
            // Lets the page close the screen through AppManager.
            System.out.println("passUrl======");
           AppManager.getAppManager().finishActivity();
        }
        @JavascriptInterface
        public void WX_Friends(final String url) {
            // The whole share, including the WeChat install check, runs on the UI thread. The url
            // goes to returnBitMap with 1, whereas WX_Talk's image path passes 2.
            System.out.println("---------WX_Friends===" + url);
            runOnUiThread(new Runnable() {
                                    public void run()
                                    {
                                         final WechatShareManager shareManager = WechatShareManager.getInstance(MyWebview.this);
                                        if (Tools.isWxAppInstalled(MyWebview.this)) {
                                            shareManager.returnBitMap(url, 1);
                                        } else {

                                            Tools.ShowToast(MyWebview.this,getResources().getString(R.string.plaseinstallwx_text));
                                        }
                                    }
                                });
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly instead of stepping back through the page's history.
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

    /**
     * The null check makes a repeat call do nothing. The view is blanked, freed and destroyed
     * before the field is nulled, and pending handler messages are dropped so a queued reveal
     * cannot reach the destroyed view.
     */
    public void destroyWebView() {
        if (mywebview != null) {
            mywebview.clearHistory();
            mywebview.clearCache(true);
            mywebview.loadUrl("about:blank");
            mywebview.freeMemory();
            mywebview.destroy();
            mywebview=null;
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }

    @Override
    public void onClick(View view) {
        // Closing goes through AppManager, with which initEventAndData registered this activity.
        if (view.getId()==R.id.btn_toolbar_back){
            AppManager.getAppManager().finishActivity();
        }
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void closeRefresh() {

    }
}
