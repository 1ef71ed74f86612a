/*
 * Loads the URL from the intent extras in a standard Android WebView with JavaScript on, and shows
 * an animated loading GIF until the page's script calls AndroidObj.hideH5Gif(1). That bridge call
 * posts a message to the handler, which runs on the main thread and swaps the GIF for the web
 * view. The activity carries the snake library's EnableDragToClose annotation, and its toolbar
 * back button closes it through AppManager.
 */
package com.elvovo.project.activity.webviews;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elvovo.project.BuildConfig;
import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.bumptech.glide.Glide;
import com.youngfeng.snake.annotations.EnableDragToClose;

/**
 * @Description: 带loading的h5
 */
@EnableDragToClose()
public class MyH5Webview extends BaseActivity implements View.OnClickListener, RetrofitListener {

    private ImageView back;
    private String url;
    private WebView wb;

    private ImageView iv_image;


    /**
     * The handler is bound to the main thread at construction. A message with what == 1 hides the
     * GIF and shows the page; other values are ignored.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                iv_image.setVisibility(View.GONE);
                wb.setVisibility(View.VISIBLE);
                System.out.println("imgOnLoad======" +"imgOnLoad");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myh5webview;
    }

    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);
        // The intent must carry extras, because getExtras() is used without a check; a missing url
        // extra becomes an empty string.
        url = getIntent().getExtras().getString("url", "");
        setTitle(getIntent().getExtras().getString("title", ""));
        wb = findViewById(R.id.myWebview1);
        back = findViewById(R.id.btn_toolbar_back);
        back.setOnClickListener(this);
        iv_image = findViewById(R.id.iv_image1);
        WebSettings settings = wb.getSettings();
        //开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        // The default clients keep link navigation inside this view instead of handing it to an
        // external browser.
        wb.setWebChromeClient(new WebChromeClient());
        wb.setWebViewClient(new WebViewClient());

        wb.addJavascriptInterface(new AndroidtoJs(), "AndroidObj");
        wb.loadUrl(url);
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        // The GIF is shown and the view hidden right after loadUrl is called, and both stay that
        // way until hideH5Gif(1) arrives.
        iv_image.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.icon_loading).into(iv_image);
        wb.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.btn_toolbar_back){
            AppManager.getAppManager().finishActivity();
        }
    }

    public class AndroidtoJs {
        /**
         * 函数名随便，将这个方法配置给Android的变量AndroidObj，这样运行在HTML中的javascript可以直接调用这个地方的代码
         * 当然这个函数实现必须和HTML的要求配置。
         */
        @JavascriptInterface
        public void hideH5Gif(int img) {
            System.out.println("imgOnLoad======" +img);
            // Values other than 1 are only logged.
            if (img==1){
                handler.sendEmptyMessage(img);
            }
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
