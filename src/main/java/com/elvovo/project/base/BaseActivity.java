/*
 * Base for the app's activities. onCreate sets the status bar and inflates the layout from
 * getLayoutId() or the @BindLayout annotation. It then binds views, builds a reusable centered
 * toast and runs the subclass's initEventAndData. Next it lays a tint overlay over the content for
 * eye-care mode, which follows the integer preference "light" (0 means off). Last, it stops
 * background music unless the class name contains MainActivity or MusicDetailActivity.
 */
package com.elvovo.project.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvovo.project.R;
import com.elvovo.project.activity.classes.MusicDetailActivity;
import com.elvovo.project.tool.MediaService;
import com.elvovo.project.utils.SharedPreferencesUtil;

import java.io.File;

public abstract class BaseActivity extends FragmentActivity {
    protected Unbinder mBind;
    private Context mContext;
    private Toast toast;
    private TextView mToastTextView;
    private TextView tv_toolbar_title;
    /**
     * Overlay added by initEye; openEye and closeEye only change its background and do nothing
     * while it is still null.
     */
    private FrameLayout eyeCareView;
    /**
     * 是否使用statusBar的颜色，默认使用
     */
    protected boolean useStatusBarColor = true;
    /**
     * 是否使用themestatusbarcolor,默认不使用
     */
    protected boolean useThemestatusBarColor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs only on API 23+. With useThemestatusBarColor left false, the gray colour is
            // ignored and the bar turns transparent. Subclasses change these flags in field
            // initializers, which run before onCreate.
            setStatusBar(R.color.gray);
        }
        //是为了第一次初始化edittext获取焦点的时候不弹出输入法，只有点击的时候才弹出来
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A subclass returning 0 or less must carry @BindLayout, because getBindLayoutId reads
        // that annotation.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());   //如果getLayoutId()<=0,则通过注解设置ActivityView
        } else {
            setContentView(getBindLayoutId());
        }

        mContext = this.getApplicationContext();

        // One toast per activity, built on the application context; showToast only replaces the
        // text in mToastTextView and shows this same instance again.
        toast = new Toast(mContext);
        View toastInflate = View.inflate(mContext, R.layout.toast, null);
        mToastTextView = toastInflate.findViewById(R.id.text);
        toast.setView(toastInflate);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);


        /*加载注解*/
        mBind = ButterKnife.bind(this);

        // Runs after binding so subclasses can use their bound views. initEye comes next, so the
        // overlay is added last and sits above the subclass content.
        initEventAndData();

        //设置护眼模式
        initEye();
        // getClass().toString() gives "class " plus the full name, and the test is a substring
        // match. Every other activity, on creation, clears MusicDetailActivity.MusicPlay and sends
        // MUSICSTOP to MediaService, but only while MediaService.play is playing.
        if (!getClass().toString().contains("MainActivity") && !getClass().toString().contains("MusicDetailActivity")) {
            if (MediaService.play != null) {
                if (MediaService.play.isPlaying()) {
                    MusicDetailActivity.MusicPlay = false;

                    Intent intent1 = new Intent(BaseActivity.this, MediaService.class);
                    intent1.putExtra(MediaService.CMD, MediaService.MUSICSTOP);
                    startService(intent1);
                }
            }

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reads the preference again so a change made elsewhere while this activity was stopped
        // shows on return; the existing overlay is reused.
        if (SharedPreferencesUtil.getInt(this, "light", 0) == 0) {
            closeEye();
        } else {
            openEye();
        }

    }

    /**
     * setTitle must have run first, since tv_toolbar_title is null until then.
     */
    protected String getTitleText() {
        return tv_toolbar_title.getText().toString();
    }

    protected abstract int getLayoutId();

    /**
     * 获取全局Context
     */
    public Context getAntContext() {
        return mContext;
    }

    protected abstract void initEventAndData();

    /**
     * Looks the view up on each call and keeps it for getTitleText; the layout must contain
     * R.id.tv_toolbar_title.
     */
    protected void setTitle(String title) {
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(title);
    }

    protected void setRightTitle(String title) {
        TextView btn_toolbar_right = findViewById(R.id.btn_toolbar_right);
        btn_toolbar_right.setText(title);
        btn_toolbar_right.setVisibility(View.VISIBLE);
    }

    protected void setRightTitleColor(int id) {
        TextView btn_toolbar_right = findViewById(R.id.btn_toolbar_right);
        btn_toolbar_right.setTextColor(getResources().getColor(id));
    }

    /**
     * Does nothing unless a subclass overrides it; right() below is the ButterKnife click target
     * that forwards here.
     */
    protected void onRightClick() {
    }

    @OnClick(R.id.btn_toolbar_right)
    void right() {
        onRightClick();
    }


    /**
     * 获取注解中的布局id
     */
    public int getBindLayoutId() {
        // The annotation is retained at runtime, so getAnnotation can read it from the concrete
        // subclass.
        BindLayout layout = getClass().getAnnotation(BindLayout.class);
        return layout.value();
    }

    /**
     * 隐藏statusBar
     */
    public void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBind != null) {
            mBind.unbind();
        }
    }

    /*** 设置状态栏颜色*/
    public void setStatusBar(int colorid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets content draw under the status bar. The colour comes from colorid only when
            // useThemestatusBarColor is true and colorid is non-zero; otherwise it is transparent.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (useThemestatusBarColor) {
                //如果不支持设置颜色，可以设置透明色
                if (colorid == 0) {
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(colorid));
                }
            } else {
                //透明色
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (useStatusBarColor) {
                // This call replaces the flags set above: it keeps layout-fullscreen and adds dark
                // status-bar icons, but drops LAYOUT_STABLE.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }


        }
    }


    /**
     * 弹出Toast消息
     *
     * @param msg 　消息
     */
    public void showToast(String msg) {
        mToastTextView.setText(msg);
        toast.show();
    }

    //护眼模式
    private void initEye() {
        eyeCareView = new FrameLayout(this);
        //根据SharedPreferences是否有配置护眼
        if (SharedPreferencesUtil.getInt(BaseActivity.this, "light", 0) == 0) {
            closeEye();
        } else {
            openEye();
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // These flags let touches and focus pass through the full-screen overlay to the views
        // beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE //不能抢占焦点
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE  //不能抢占触摸
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; //不抢占模态
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().addContentView(eyeCareView, layoutParams);
    }

    //护眼模式打开
    public void openEye() {
        if (null != eyeCareView) {
            // Level 30 gives argb(67, 128, 116, 37), as traced in getFilterColor.
            eyeCareView.setBackgroundColor(getFilterColor(30));
        }
    }

    //护眼模式优化颜色，强度限制在10到80之间
    public static int getFilterColor(int level) {
        // The level is clamped to 10..80 and scaled to f = level/80. Example: level 30 gives f =
        // 0.375, so alpha 180*f = 67, red 200-190f = 128, green 180-170f = 116 and blue 60-60f =
        // 37 after truncation. At level 80 the colour is (180, 10, 10, 0).
        if (level < 10) {
            level = 10;
        } else if (level > 80) {
            level = 80;
        }
        float f = level / 80.0F;
        int alpha = (int) (180.0F * f);
        int red = (int) (200.0F - 190.0F * f);
        int green = (int) (180.0F - 170.0F * f);
        int blue = (int) (60.0F - 60.0F * f);
        return Color.argb(alpha, red, green, blue);
    }

    //护眼模式关闭
    public void closeEye() {
        if (null != eyeCareView) {
            // Fully transparent, so the overlay stays in place but tints nothing.
            eyeCareView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public static boolean isExist(String path) {
        File file = new File(path);
        boolean bool = true;
        // Same result as new File(path).exists().
        if (!file.exists()) {
            bool = false;
        }
        return bool;
    }


}
