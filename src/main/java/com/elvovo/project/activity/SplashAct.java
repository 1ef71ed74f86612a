/*
 * Shows a splash screen, starts a background service and, after a short handler countdown, routes
 * to the login screen or the main screen from stored preferences and the saved user session.
 * initEventAndData starts the service, posts the first tick, loads the session bean and sends a
 * device request whose listener callbacks do nothing. The last tick picks the target screen and
 * finishes the splash, and onDestroy cancels any pending tick.
 */
package com.elvovo.project.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elvovo.project.MainActivity;
import com.elvovo.project.R;
import com.elvovo.project.activity.login.LoginAct;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.TimeBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.LongRunningService;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;

public class SplashAct extends BaseActivity implements RetrofitListener {
    private Intent intent;
    private int TotleTime = 1;//进入后首页的倒计时
    private UserSession userSession;
    /**
     * Only message 100 is acted on. TotleTime starts at 1, so the tick at about 1 s lowers it to 0
     * and reposts, and the tick at about 2 s routes, making the splash last about two seconds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (TotleTime > 0) {
                    TotleTime--;
                    // Guards against the reference that onDestroy sets to null.
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(100, 1000);
                    }
                } else {
                    // The checks run in order and the first match wins: a first launch goes to
                    // login even with a saved token, and clears the flag so later launches reach
                    // the token and session checks.
                    if (SharedPreferencesUtil.getBoolean(SplashAct.this, "isfrist", true)) {
                        SharedPreferencesUtil.putBoolean(SplashAct.this, "isfrist", false);
                        intent = new Intent(SplashAct.this, LoginAct.class);
                        startActivity(intent);
                        finish();
                        return;
                    } else if ("".equals(SharedPreferencesUtil.getString(SplashAct.this, "save_token", ""))) {
                        intent = new Intent(SplashAct.this, LoginAct.class);
                        startActivity(intent);
                        finish();
                        return;
                    } else if (userSession == null) {
                        intent = new Intent(SplashAct.this, LoginAct.class);
                        startActivity(intent);
                        finish();
                        return;
                    } else if (TextUtils.isEmpty(userSession.userid)) {
                        SharedPreferencesUtil.putString(SplashAct.this, "save_token", "");
                        intent = new Intent(SplashAct.this, LoginAct.class);
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        intent = new Intent(SplashAct.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                }
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initEventAndData() {
        // The service gets a TimeBean with flag 0 and the stored "time" value, which defaults to
        // 0, under the "command" extra.
        Intent intent = new Intent(this, LongRunningService.class);
        TimeBean timeBean = new TimeBean();
        timeBean.setFlag(0);
        timeBean.setTime(SharedPreferencesUtil.getInt(this, "time", 0));
        intent.putExtra("command", timeBean);
        startService(intent);
        handler.sendEmptyMessageDelayed(100, 1000);
        // This is loaded after the first tick is posted, but still within this call on the main
        // thread, so it is set before any tick runs.
        userSession = (UserSession) SharedPreferencesUtil.getBean(this, "user");
        NetWorkUtil.openDeviceApp(this, "0", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the queued tick, so a splash left with back routes nowhere.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void closeRefresh() {

    }
}
