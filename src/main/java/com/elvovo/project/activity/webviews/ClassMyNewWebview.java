/*
 * Hosts a full-screen X5 WebView that plays content served by a local HTTP server on port 8088
 * from the app's external "game" folder, and exposes a JavaScript bridge named AndroidObj to that
 * content. Startup reports index 0 through NetWorkUtil.SaveDay with this activity as listener;
 * onDestroy reports index 1, and the success callback for that second report tears the WebView
 * down. Meanwhile a one-second Handler countdown reveals a sliding help button after 15 ticks
 * unless the page calls checkPass first. The help button opens a dialog whose buttons either jump
 * to ConnectionAct or just hide the button.
 */
package com.elvovo.project.activity.webviews;

import android.app.Dialog;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.elvovo.project.BuildConfig;
import com.elvovo.project.R;
import com.elvovo.project.activity.classes.ConnectionAct;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.H5JsBean;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.TimeBean;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.tool.SimpleServer;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.Controller2;
import com.elvovo.project.utils.LongRunningService;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.Tools;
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

public class ClassMyNewWebview extends BaseActivity implements View.OnClickListener, RetrofitListener {

    /**
     * Serves files from getExternalFilesDir("")/game on port 8088; stays null if construction
     * throws, which onDestroy checks before stopping it.
     */
    SimpleServer httpServer;

    private String url;
    /**
     * Written on the UI thread in onPageStarted and read by GetToken on the JavaScript bridge
     * thread, so it is volatile; never null, since a null URL is stored as "".
     */
    private volatile String pageUrl = "";
    private WebView mywebview;
    private ImageView back;
    private Intent intent;

    private NomalBean nomalBean;
    /**
     * 0 for the report sent at startup, set to 1 by destroyWebView so onSuccess knows the report
     * came from teardown and may destroy the WebView.
     */
    private int index = 0;
    /**
     * Seconds left before the help button appears; decremented once per Handler tick.
     */
    private int timeTotal = 15;
    /**
     * Set by the page through checkPass; once true, the countdown stops rescheduling itself.
     */
    private boolean stopFlag = false;
    private Dialog dialog;

    private ImageView needHelpImage;

    //TextView
    private TextView sure, close;
    /**
     * Copied from the launch intent and passed on unchanged to the help dialog and to
     * ConnectionAct, together with unitNo.
     */
    private String cocosFlag = "";
    private String unitNo = "";

    /**
     * Each message 100 is one tick: starting from 15, the fifteenth tick brings timeTotal to 0 and
     * shows the help button; earlier ticks queue the next one only while stopFlag is false. A tick
     * already queued when checkPass runs still executes.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                timeTotal--;
                if (timeTotal == 0) {
                    needHelpImage.setVisibility(View.VISIBLE);
                    Animation();
                } else if (!stopFlag) {
                    myhandler.sendEmptyMessageDelayed(100, 1000);
                }
            }
            return false;
        }
    });

    @Override
    protected void initEventAndData() {
        // First of two SaveDay reports; its success is ignored by onSuccess because index is still
        // 0.
        NetWorkUtil.SaveDay(ClassMyNewWebview.this, "" + index, this);
        AppManager.getAppManager().addActivity(this);
        try {
            // An IOException only gets logged, so the page URL below is still loaded even if
            // nothing listens on 8088.
            httpServer = new SimpleServer(8088, new File(getExternalFilesDir("") + "/game").getAbsoluteFile());
        } catch (IOException e) {
            e.printStackTrace();
        }


        // getExtras() is used without a null check here and in the WebView callbacks, so the
        // launching intent must carry an extras bundle.
        cocosFlag = getIntent().getExtras().getString("cocos", "");
        unitNo = getIntent().getExtras().getString("unitNo", "");
        needHelpImage = findViewById(R.id.needHelpImage);
        needHelpImage.setVisibility(View.GONE);
        needHelpImage.setOnClickListener(this);
        url = getIntent().getExtras().getString("url", "");
        url = ("http://localhost:8088/") + url;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            QbSdk.forceSysWebView();
        }
        setTitle(getIntent().getExtras().getString("title", ""));

        back = findViewById(R.id.btn_toolbar_back);
        back.setOnClickListener(this);

        mywebview = findViewById(R.id.myWebview);
        mywebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        WebSettings webSettings = mywebview.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        String userAgentString = webSettings.getUserAgentString();
        // Appends a marker that page scripts can read from navigator.userAgent.
        webSettings.setUserAgentString(userAgentString + "/YCandroid");
        webSettings.setDomStorageEnabled(true);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //允许访问网络图像
        webSettings.setBlockNetworkImage(false);
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Of the two setBlockNetworkImage calls around here, the later one wins, so network images
        // start blocked until onPageFinished.
        webSettings.setLoadsImagesAutomatically(true);
        //网络图像阻止，页面加载完成后再放开
        webSettings.setBlockNetworkImage(true);
        //设置自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持多种编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        //系统是否允许应用访问WebView的网页内容
        webSettings.setAllowContentAccess(true);
        //指允许WebView访问文件数据
        webSettings.setAllowFileAccess(true);
        //禁止file协议下的js访问其他本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        //禁止"file:"协议下读取其他的源内容
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //支持缩放
        webSettings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        if (Apn.isNetworkAvailable(getApplicationContext())) {
            // 有网，则不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            // 没网，则从本地获取，即离线加载
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        mywebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
                    fileChooserParams) {
                return true;
            }
        });
        // This client replaces the one set just above, so its callbacks are the ones the WebView
        // uses.
        mywebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                super.onPermissionRequest(request);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    for (int i = 0; i < request.getResources().length; i++) {
                        // Logs each requested resource before Contants.answer decides on the
                        // request.
                        Log.e("ppp", request.getResources()[i]);
                    }
                    Contants.answer(request);//只授权给本应用自己的网页
                }
            }

            // 自动确认H5弹窗
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                result.confirm();
                // Returning true after confirm() tells the WebView the alert was handled, so no
                // native dialog is shown.
                return true;
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The page's own title is used only when the intent supplied none; the same check
                // repeats in onLoadResource and onPageFinished.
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
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView; returning true stops the system from
                // opening another app.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the page being loaded so GetToken can judge whether the caller is the
                // local server.
                pageUrl = url == null ? "" : url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            //证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    setTitle(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Besides lifting the network-image block, also turns automatic image loading back
                // on for devices below KitKat, where setup left it off.
                webView.getSettings().setBlockNetworkImage(false);
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    setTitle(webView.getTitle());
                }
            }
        });

        // Page scripts reach the inner AndroidtoJs methods as window.AndroidObj.
        mywebview.addJavascriptInterface(new ClassMyNewWebview.AndroidtoJs(), "AndroidObj");  //加上H5调安卓方法

        Log.i("---ClassMyNewWebview===", url);
        mywebview.loadUrl(url);

        // Remote inspection of page content is enabled only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);

        // Starts the countdown; each tick schedules the next from handleMessage.
        myhandler.sendEmptyMessageDelayed(100, 1000);
    }

    private static boolean isLocalPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri uri = Uri.parse(pageUrl);
        return "http".equalsIgnoreCase(uri.getScheme())
                && "localhost".equalsIgnoreCase(uri.getHost())
                && uri.getPort() == 8088;
    }

    /**
     * Slides the help button in from 150 px to the right to its place over one second, played
     * once.
     */
    private void Animation() {
        TranslateAnimation ta = new TranslateAnimation(
                Animation.ABSOLUTE, 150,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        ta.setDuration(1000); // 设置动画时间 1s
        ta.setRepeatCount(0); // 设置动画重复次数
        ta.setRepeatMode(Animation.REVERSE); // 设置重复模式
        needHelpImage.setAnimation(ta);
        ta.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mywebview.onPause();
        // The screen may lock again while this screen is in the background; onResume restores the
        // keep-on flag.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    //去除FLAG_KEEP_SCREEN_ON标志
    }

    @Override
    protected void onResume() {
        super.onResume();
        mywebview.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //防止锁屏，添加FLAG_KEEP_SCREEN_ON标志
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly instead of stepping back through the WebView history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        // Makes the window full screen as a side effect of supplying the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_classwebview;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Triggers the index-1 report; the WebView is actually released later in onSuccess.
        destroyWebView();
        if (httpServer != null) {
            httpServer.stop();
        }
        Intent intent = new Intent(this, LongRunningService.class);
        TimeBean timeBean = new TimeBean();
        timeBean.setFlag(0);
        timeBean.setTime(6);
        intent.putExtra("command", timeBean);
        // Sends LongRunningService a TimeBean command with flag 0 and time 6 each time this screen
        // is destroyed.
        startService(intent);
        // Closes a dialog held statically by Controller2, if one is open, so it does not outlive
        // this screen.
        if (Controller2.dialog != null) {
            Controller2.dialog.dismiss();
        }
    }

    public void destroyWebView() {
        index = 1;
        NetWorkUtil.SaveDay(ClassMyNewWebview.this, "" + index, this);
    }

    /**
     * 供H5调用的安卓方法
     */
    public class AndroidtoJs {

        @JavascriptInterface
        public String GetToken() {
            // Returns JSON of an H5JsBean whose userId is always empty and whose token is the
            // stored "save_token" only when the current page is on the local server; any other
            // page gets an empty token.
            H5JsBean h5 = new H5JsBean();
            if (isLocalPage(pageUrl)) {
                h5.setToken(SharedPreferencesUtil.getString(ClassMyNewWebview.this, "save_token", ""));
            } else {
                h5.setToken("");
            }
            h5.setUserId("");
            return new Gson().toJson(h5, H5JsBean.class);
        }

        @JavascriptInterface
        public void checkPass() {
            Log.i("checkPass======", "==========通过===========");
            // Runs on the bridge thread, not the UI thread; the Handler sees the flag on its next
            // tick.
            stopFlag = true;
        }

        @JavascriptInterface
        public void CloseWebView() {
            AppManager.getAppManager().finishActivity();
        }

        @JavascriptInterface
        public void CloseWebViewToStudy(int menuDetailId) {
            intent = new Intent(ClassMyNewWebview.this, MyWebview.class);
            // Builds the study page URL by appending the menu detail id as the only query
            // parameter to Contants.WebUrls.
            intent.putExtra("url", Contants.WebUrls + "?menuDetailId=" + menuDetailId);
            intent.putExtra("title", "");
            startActivity(intent);
            AppManager.getAppManager().finishActivity();
        }

        @JavascriptInterface
        public void CloseWebViewToNotice(String type, String extra, String url, String title) {
            // Type "10" keeps the caller's title, "12" replaces it with a fixed title, and any
            // other type clears it.
            if ("10".equals(type)) {
            } else if ("12".equals(type)) {
                title = "我的规划师";
            } else {
                title = "";
            }
            // With a non-blank URL, opens MyWebview at that URL with "&fromClient=1" appended,
            // e.g. "page?id=3" becomes "page?id=3&fromClient=1"; AppManager.finishActivity is
            // called in both branches.
            if (StringUtils.isNotBlank(url)) {
                Intent intent = new Intent(ClassMyNewWebview.this, MyWebview.class);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_toolbar_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.needHelpImage:
                // The dialog's two buttons are routed back into this same onClick, so the sure and
                // concle cases below handle them.
                dialog = Tools.Help_Dialog(ClassMyNewWebview.this, cocosFlag, unitNo);
                sure = dialog.findViewById(R.id.sure);
                sure.setOnClickListener(this);
                close = dialog.findViewById(R.id.concle);
                close.setOnClickListener(this);
                break;
            case R.id.sure:
                Intent intent = new Intent(ClassMyNewWebview.this, ConnectionAct.class);
                intent.putExtra("cocos", cocosFlag);
                intent.putExtra("unitNo", unitNo);
                intent.putExtra("downloadFlag", true);
                intent.putExtra("sourceType", 0);
                startActivity(intent);
                dialog.dismiss();
                AppManager.getAppManager().finishActivity();  //点击求助后需要结束本页面
                break;
            case R.id.concle:
                // Hides the help button without restarting the countdown, which stopped
                // rescheduling when it reached zero.
                needHelpImage.setVisibility(View.GONE);
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof NomalBean) {
            nomalBean = (NomalBean) data;
            if (nomalBean.isSuccess()) {
                //页面关闭时释放WebView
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
                // A failed report of either index only shows the server message; the WebView is
                // then not released here.
                showToast(nomalBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    @Override
    public void closeRefresh() {

    }
}
