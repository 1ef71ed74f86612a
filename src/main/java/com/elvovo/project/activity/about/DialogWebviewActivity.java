/*
 * Shows a one-minute countdown dialog that plays a sound when it opens and cannot be closed by
 * touching outside or pressing back. On timeout or the skip button it restarts the background
 * service and closes. initEventAndData posts the first tick, and each tick lowers totletime,
 * updates the mm:ss label and reposts until it reaches zero. Both exits send the service a
 * TimeBean with flag 0 and the stored "time" value.
 */
package com.elvovo.project.activity.about;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.TimeBean;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.LongRunningService;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.Tools;

public class DialogWebviewActivity extends BaseActivity implements View.OnClickListener {
    private TextView time, jump;
    /**
     * Seconds left: the first tick, at about 1 s, shows 00:59, and the tick at 60 s ends the
     * dialog.
     */
    private int totletime = 60;


    @Override
    protected int getLayoutId() {
        return R.layout.result_protecteye;
    }

    @Override
    protected void initEventAndData() {
        Tools.PlayVioce(5, this);
        setFinishOnTouchOutside(false);
        AppManager.getAppManager().addActivity(this);
        time = findViewById(R.id.time);
        jump = findViewById(R.id.jump);
        jump.setOnClickListener(this);
        myhandler.sendEmptyMessageDelayed(100, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myhandler.removeCallbacksAndMessages(null);
        myhandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down returns false without calling super, so the default back handling never
        // starts.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                totletime--;
                if (totletime == 0) {
                    Intent intent = new Intent(DialogWebviewActivity.this, LongRunningService.class);
                    TimeBean timeBean = new TimeBean();
                    timeBean.setFlag(0);
                    timeBean.setTime(SharedPreferencesUtil.getInt(DialogWebviewActivity.this, "time", 0));
                    intent.putExtra("command", timeBean);
                    startService(intent);
                    finish();
                } else {
                    // Pads single digits, so 9 shows as 00:09 and 10 shows as 00:10.
                    if (totletime < 10) {
                        time.setText("00:0" + totletime);
                    } else {
                        time.setText("00:" + totletime);
                    }
                    myhandler.sendEmptyMessageDelayed(100, 1000);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jump:
                // Cancels the pending tick first, so the countdown cannot start the service a
                // second time after finish.
                myhandler.removeCallbacksAndMessages(null);
                Intent intent = new Intent(this, LongRunningService.class);
                TimeBean timeBean = new TimeBean();
                timeBean.setFlag(0);
                timeBean.setTime(SharedPreferencesUtil.getInt(this, "time", 0));
                intent.putExtra("command", timeBean);
                startService(intent);
                finish();
                break;
        }
    }
}
