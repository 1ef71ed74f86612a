/*
 * Hosts a landscape-capable web page, whose URL comes from the "url" extra, in an smtt WebView and
 * connects it to native code through an AndroidtoJs object registered as "AndroidObj". Page script
 * calls the bridge methods off the main thread, so any bridge method that touches views posts a
 * Message instead: myhandler's what 1 opens the native video player and its what 2 runs a
 * javascript: string, while handler's what 1 swaps the loading GIF for the page. onPageStarted
 * keeps pageUrl current, and GetToken reads it to decide whether to hand session data to the page.
 * initEventAndData binds every view field that the lifecycle, click and handler code later use.
 * onDestroy releases the MediaPlayer and tears down the WebView and both handlers' queues.
 */
package com.elvovo.project.activity.expand;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvovo.project.BuildConfig;
import com.elvovo.project.R;
import com.elvovo.project.activity.login.LoginAct;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.H5JsBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.Tools;
import com.elvovo.project.views.CustomerVideoView;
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
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.IOException;

@EnableDragToClose()
public class HorWebviewActivity extends BaseActivity implements View.OnClickListener, RetrofitListener {
    /**
     * Start address read from the "url" extra, defaulting to an empty string, and loaded once at
     * the end of initEventAndData.
     */
    private String url;
    /**
     * Volatile because onPageStarted writes it on the main thread while GetToken reads it on the
     * bridge thread; it stays empty until the first page starts loading.
     */
    private volatile String pageUrl = "";
    private Intent intent;
    private int isFinish;
    private int type = 0;
    private int NewSpuid;
    private int buyType = 2;
    private int NewPackageId;
    private WebView mywebview;
    private ImageView fanhui;
    private ProgressBar web_progress;
    private RelativeLayout videoback;
    private CustomerVideoView flVideoContainer;
    /**
     * Kept from onShowCustomView so the video back button can tell the WebView the custom view was
     * closed; it is null until the page first asks for one.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private String pageVideoUrl = "";   //接口获取的视频播放地址

    /**
     * Non-null only between onPause and the next onResume, which is how onResume knows there is
     * audio focus to abandon.
     */
    private AudioManager audioManager;
    //监听声音焦点的改变
    private AudioManager.OnAudioFocusChangeListener listener;
    /**
     * Created lazily by PlayAudio; set back to null after completion, PictureBooksEnd, the back
     * button or onDestroy, so null means no player exists.
     */
    private MediaPlayer mPlayer;
    /**
     * GIF overlay shown while the page loads and hidden only when the page calls hideH5Gif(1).
     */
    ImageView loading;

    /**
     * Created on the main thread, so its messages run there; what 1 hides the GIF and shows the
     * WebView, and any other what does nothing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                loading.setVisibility(View.GONE);
                mywebview.setVisibility(View.VISIBLE);
                System.out.println("imgOnLoad======imgOnLoad");
            }

        }
    };


    /**
     * Bridge object whose annotated methods page script calls as AndroidObj.name(...); these run
     * on the WebView's bridge thread, so view work is forwarded through myhandler, handler or
     * runOnUiThread.
     */
    public class AndroidtoJs {
        /**
         * 获取视频地址
         * String videoUrl  视频地址
         */
        @JavascriptInterface
        public void getVideoUrl(final String videoUrl) {
            // The URL is stored in pageVideoUrl so a later onShowCustomView can reuse it, and is
            // also sent as message 1 so myhandler starts native playback on the main thread.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = videoUrl;
            pageVideoUrl = videoUrl;
            myhandler.sendMessage(msg);

        }

        @JavascriptInterface
        public int getReportId() {
            Log.e("sdfsdf", getIntent().getExtras().getString("huibenid"));
            // Integer.parseInt turns the "huibenid" extra into an int, for example "42" into 42; a
            // missing or non-numeric extra makes it throw NumberFormatException.
            return Integer.parseInt(getIntent().getExtras().getString("huibenid"));

        }

        @JavascriptInterface
        public void TokenExpired() {//token过期
            // Opens the login screen with type 0 and writes "web" = 3, so the next onResume of
            // this activity reloads the page once after the user returns.
            intent = new Intent(HorWebviewActivity.this, LoginAct.class);
            intent.putExtra("type", 0);
            SharedPreferencesUtil.putInt(HorWebviewActivity.this, "web", 3);
            startActivity(intent);
            // The toast is posted with runOnUiThread because this method runs on the bridge
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tools.ShowToast(HorWebviewActivity.this, getResources().getString(R.string.account_otherlogin_text));
                }
            });
        }

        @JavascriptInterface
        public String GetToken() {//获取token
            // Builds a JSON H5JsBean for the page; token and userId are filled only when
            // Contants.isOwnPage accepts the URL of the page that most recently started loading,
            // and are empty strings otherwise.
            UserSession userSession = (UserSession) SharedPreferencesUtil.getBean(HorWebviewActivity.this, "user");
            H5JsBean h5JsBean = new H5JsBean();
            boolean ownPage = Contants.isOwnPage(pageUrl);
            h5JsBean.setToken(ownPage ? userSession.token : "");
            h5JsBean.setUserId(ownPage ? userSession.userid : "");
            return new Gson().toJson(h5JsBean, H5JsBean.class);
        }

        @JavascriptInterface
        public int jsGetSpuid() {
            return Integer.parseInt(getIntent().getExtras().getString("huibenid"));
        }

        @JavascriptInterface
        public void PlayAudio(final String path, final String fuction) {
            // Reuses a single player: a playing clip is stopped and the player is reset, so a new
            // call replaces the current sound instead of mixing with it.
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            } else {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            }

            try {
                mPlayer.reset();
                mPlayer.setDataSource(path);
                // Preparation is asynchronous, so playback starts in onPrepared rather than right
                // after this call; if setDataSource throws IOException, nothing plays and the page
                // callback is never run.
                mPlayer.prepareAsync();
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On completion the player is released and nulled, so the next PlayAudio
                        // call creates a fresh one.
                        if (mPlayer != null) {
                            mPlayer.release();
                        }
                        if (mPlayer != null) {
                            mPlayer = null;
                        }
                        // The fuction argument is pasted in as page-scope code and called with an
                        // empty string; for example "onDone" gives javascript:(function() { var
                        // callback = onDone;callback('');})(), which myhandler loads on the main
                        // thread as message 2.
                        String call = "javascript:(function() { var callback = " + fuction + ";callback('');})()";
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = call;
                        myhandler.sendMessage(msg);
                    }
                });

            } catch (IOException e) {

            }


        }

        @JavascriptInterface
        public void TestActivtyColse(String isClose) {
            // Parses the page's string into type with Integer.parseInt, so non-numeric input
            // throws.
            type = Integer.parseInt(isClose);
        }

        @JavascriptInterface
        public void GetSpuid(int spuid) {
            NewSpuid = spuid;
        }

        @JavascriptInterface
        public void GetbuyType(int buyType) {
            HorWebviewActivity.this.buyType = buyType;
        }

        @JavascriptInterface
        public void GetPackageId(int packageId) {
            NewPackageId = packageId;
        }

        @JavascriptInterface
        public int GetPictureBooksId() {
            return Integer.parseInt(getIntent().getExtras().getString("huibenid"));
        }

        @JavascriptInterface
        public void PictureBooksEnd() {
            // Audio is released before leaving so nothing keeps playing over the end screen, which
            // gets the same id through its "id" extra.
            if (mPlayer != null) {
                mPlayer.release();
            }
            if (mPlayer != null) {
                mPlayer = null;
            }
            intent = new Intent(HorWebviewActivity.this, HuiBenEndActivity.class);
            intent.putExtra("id", getIntent().getExtras().getString("huibenid"));
            startActivity(intent);
            AppManager.getAppManager().finishActivity();
        }

        @JavascriptInterface
        public void hideH5Gif(final int state) {
            System.out.println("imgOnLoad======" + state);
            // Only state 1 is forwarded, and it is sent as the message's what, which matches
            // handler's what 1 branch; any other state is only printed.
            if (state == 1) {
                // 在这个向主线程发消息
                handler.sendEmptyMessage(state);
            }
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_horwebview;
    }

    /**
     * Binds the views, configures the WebView settings and clients, registers the bridge, loads
     * url, and then covers the page with the loading GIF.
     */
    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);
        url = getIntent().getExtras().getString("url", "");
        // QbSdk.forceSysWebView is called only on Android 9 (API 28) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            QbSdk.forceSysWebView();
        }
        AppManager.getAppManager().addActivity(this);
        web_progress = findViewById(R.id.web_progress);
        web_progress.setVisibility(View.GONE);
        flVideoContainer = findViewById(R.id.videoview);
        videoback = findViewById(R.id.videoback);
        videoback_L = findViewById(R.id.videoback_L);
        viewtitle = findViewById(R.id.viewtitle);
        videoback_L.setOnClickListener(this);
        mywebview = findViewById(R.id.my_webview);
        loading = findViewById(R.id.loading);
        fanhui = findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        // Settings are changed before loadUrl at the end of this method, so the first page load
        // already uses them.
        mywebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        WebSettings webSettings = mywebview.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        hideStatusBar();
        String userAgentString = webSettings.getUserAgentString();
        //设置 UAAndroid
        webSettings.setUserAgentString(userAgentString + "/YCandroid");
        //打开本地缓存提供JS调用,至关重要
        webSettings.setDomStorageEnabled(true);
        //支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 先阻止加载网络图片，页面加载完成后再放开
        webSettings.setBlockNetworkImage(true);
        //设置此属性,自适应页面
        webSettings.setUseWideViewPort(true);
        //设置此属性,自适应页面
        webSettings.setLoadWithOverviewMode(true);
        //设置text的编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Content and file access are allowed, but with both FromFileURLs flags off, script in a
        // file: page cannot read other file: URLs or any other origin.
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // 设置网页自动加载图片资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, images load automatically; on older versions they stay off until
            // onPageFinished turns them back on.
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        //设置 缓存模式
        if (Apn.isNetworkAvailable(getApplicationContext())) {
            // 有网，不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            // 没网，此模式弄，从本地加载
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        mywebview.setWebChromeClient(new WebChromeClient() {


            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            }


            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> uploadMsg,
                                             FileChooserParams fileParams) {
                return true;
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
            }


        });


        // Permission requests go to Contants.answer on Lollipop and later, page alerts are
        // dismissed without showing a dialog, and full-screen requests switch to the native video
        // player.
        mywebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                super.onPermissionRequest(request);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Contants.answer(request);//只授权给本应用自己的网页

                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming the result and returning true tells the WebView the alert was
                // handled, so no dialog appears and the page script continues.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    webView.getTitle();
                }
            }


            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {//横竖屏切换
                Log.i("ToVmp", "onShowCustomView");
                // Uses pageVideoUrl, which is only set once the page has called getVideoUrl; until
                // then the player gets an empty path.
                fullScreen();// 切换横竖屏
                mywebview.setVisibility(View.GONE);
                videoback.setVisibility(View.VISIBLE);
                viewtitle.setText(getTitleText());
                flVideoContainer.setVideoPath(pageVideoUrl);
                MediaController mediaController = new MediaController(HorWebviewActivity.this);
                flVideoContainer.setMediaController(mediaController);
                flVideoContainer.requestFocus();
                flVideoContainer.start();
                // Stored so the videoback_L click can call onCustomViewHidden when leaving
                // playback.
                customViewCallback = callback;
                super.onShowCustomView(view, callback);
            }


            @Override
            public void onHideCustomView() {
                Log.i("ToVmp", "onHideCustomView");
                super.onHideCustomView();
            }
        });
        mywebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A null URL is stored as an empty string, so GetToken never passes null to
                // Contants.isOwnPage.
                pageUrl = url == null ? "" : url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时不继续加载
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                // With no "title" extra, the activity title follows the page title on every
                // resource load and again in onPageFinished.
                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    String title = webView.getTitle();
                    setTitle(title);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完成，隐藏进度条
                web_progress.setVisibility(View.GONE);
                // Lifts the network-image block set during configuration, so images only load
                // after the page itself has finished loading.
                view.getSettings().setBlockNetworkImage(false);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    String title = view.getTitle();
                    setTitle(title);
                }
            }
        });
        // The bridge is registered before loadUrl so that AndroidObj already exists when the first
        // page's scripts run.
        mywebview.addJavascriptInterface(new AndroidtoJs(), "AndroidObj");//JS调用Android方法
        mywebview.loadUrl(url);

        // Remote debugging of page content is turned on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);

        // The WebView stays hidden behind the GIF until the page calls hideH5Gif(1).
        loading.setVisibility(View.VISIBLE);
        mywebview.setVisibility(View.GONE);
        Glide.with(this)
                .asGif()
                .load(R.drawable.icon_loading)
                .into(loading);
    }

    /**
     * 处理横竖屏切换
     */
    private void fullScreen() {
        // Toggles orientation: portrait becomes landscape, and any other orientation becomes
        // portrait, so entering and then leaving video each flip it once.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 当前为竖屏，切换为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
            Log.i("ToVmp", "横屏");
        } else {
            // 当前不是竖屏，切换为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
            Log.i("ToVmp", "竖屏");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mywebview.onResume();
        // Gives back the transient focus taken in onPause and drops the manager, keeping each
        // request paired with exactly one abandon.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        // The value 3 is written only by TokenExpired; it is reset to 0 after the reload, so each
        // expiry causes one reload.
        if (SharedPreferencesUtil.getInt(HorWebviewActivity.this, "web", 0) == 3) {
            mywebview.reload();
            SharedPreferencesUtil.putInt(HorWebviewActivity.this, "web", 0);
        }

        // Any nonzero Contants.result is cleared so it is handled only once, but only the value 1
        // is passed to the page as WX_Friends_Status(1).
        if (Contants.result != 0) {//单独处理
            if (Contants.result == 1) {
                mywebview.loadUrl("javascript:" + "WX_Friends_Status(" + Contants.result + ")");
            }
            Contants.result = 0;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mywebview.onPause();
        //获取音频管理器
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        //请求焦点，使其他的Activity停止播放音乐
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        // A new empty listener is made on each pause and kept in the field, so onResume abandons
        // the same listener that requested focus.
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键时直接关闭页面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Runs after the player is released, so no audio survives the WebView teardown.
        destroyWebView();
    }


    //destroy Web
    public void destroyWebView() {
        // The null check makes repeated calls harmless, since mywebview is nulled after the first
        // one.
        if (mywebview != null) {
            mywebview.clearHistory();
            mywebview.clearCache(true);
            // Loading about:blank before destroy stops the current page's scripts and media.
            mywebview.loadUrl("about:blank");
            mywebview.freeMemory();
            mywebview.destroy();
            mywebview = null;
            // Queued messages are removed so none of them can reach a WebView that has already
            // been destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
            myhandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                // The back arrow releases any audio player and then finishes through AppManager,
                // not through finish().
                if (mPlayer != null) {
                    mPlayer.release();
                }
                if (mPlayer != null) {
                    mPlayer = null;
                }

                AppManager.getAppManager().finishActivity();
                break;
            case R.id.videoback_L://退出视频播放
                // Leaving playback reverses onShowCustomView or myhandler's what 1: it notifies
                // the WebView if a callback was stored, flips orientation back, pauses the video,
                // removes its controller and shows the page again.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }
                fullScreen();// 切换横竖屏
                flVideoContainer.pause();//视频暂停
                flVideoContainer.setMediaController(null);//视频控制器
                mywebview.setVisibility(View.VISIBLE);
                //界面启用
                videoback.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Static entry that asks AppManager to finish an activity; it uses no state of any instance.
     */
    public static void FinishView() {
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onError(String error) {

    }

    /**
     * Bound in initEventAndData; viewtitle shows getTitleText() while the native player is
     * visible.
     */
    private TextView viewtitle;
    private LinearLayout videoback_L;


    //用来把其他线程的操作交给主线程更新ui界面的handler
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Case 1 does the same switch to native playback as onShowCustomView, but with the URL
            // in msg.obj and without storing a custom view callback; case 2 loads the javascript:
            // string built in PlayAudio.
            switch (msg.what) {

                case 1:
                    fullScreen();// 切换横竖屏
                    mywebview.setVisibility(View.GONE);
                    videoback.setVisibility(View.VISIBLE);
                    viewtitle.setText(getTitleText());
                    flVideoContainer.setVideoPath(msg.obj.toString());
                    MediaController controller = new MediaController(HorWebviewActivity.this);
                    flVideoContainer.setMediaController(controller);
                    flVideoContainer.requestFocus();
                    flVideoContainer.start();
                    break;
                case 2:
                    // 将拼接好的call传给H5
                    mywebview.loadUrl(msg.obj.toString());
                    break;

            }


            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

}
