/*
 * Keeps one pending eye-rest timer on the main thread's Handler. Each TimeBean command cancels it
 * and, for options 1 to 4, posts it again, so only the latest command counts. When the timer
 * fires, it opens DialogWebviewActivity in a new task, because a Service has no task of its own.
 */
package com.elvovo.project.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.elvovo.project.activity.about.DialogWebviewActivity;
import com.elvovo.project.beans.TimeBean;

/**
 * 护眼 / 使用时长计时。
 * 每个命令是 Intent 的 "command"（TimeBean），其中 time：
 * 0-4 为设置页的时长选项（不限制、30、45、60、90 分钟），从现在起重新计时，不限制则停止计时；
 * 5 在进入课程游戏前发出，游戏中停止计时；6 在游戏页关闭时发出，按保存的选项重新计时。
 * 时间到了打开 DialogWebviewActivity，它倒计时结束后再发命令重新计时。
 */
public class LongRunningService extends Service {
    /**
     * 设置页 "time" 选项对应的分钟数，0 为不限制
     */
    private static final int[] MINUTES = {0, 30, 45, 60, 90};
    private static final int GAME_END = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(LongRunningService.this, DialogWebviewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or an intent without a TimeBean, leaves the current timer as it is.
        TimeBean timeBean = intent == null ? null : (TimeBean) intent.getSerializableExtra("command");
        if (timeBean != null) {
            int time = timeBean.getTime();
            if (time == GAME_END) {
                // Game end resumes the option saved under "time"; if nothing is saved, it reads 0
                // and the timer stays off.
                time = SharedPreferencesUtil.getInt(this, "time", 0);
            }
            handler.removeCallbacks(timeUp);
            if (time > 0 && time < MINUTES.length) {
                // For example, option 2 gives 45 * 60 * 1000 = 2,700,000 ms. The values 0 and 5,
                // and any out-of-range value, post nothing after the cancel above.
                handler.postDelayed(timeUp, MINUTES[time] * 60 * 1000L);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timeUp);
    }
}
