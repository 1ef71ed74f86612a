/*
 * A phone binding screen: the user enters a phone number and a second value, requests an SMS code,
 * and submits both together with the "unid" extra. A successful NomalBean response starts a
 * 30-second resend countdown driven by a Handler that reposts message 100. A successful
 * BandPhoneBean response stores the phone and token and opens MainActivity when a student id comes
 * back, or CheckBabyAct otherwise. The bind button is enabled only while both text fields are
 * non-empty.
 */
package com.elvovo.project.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovo.project.MainActivity;
import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.BandPhoneBean;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.NomalsBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.TDevice;

public class BandPhoneAct extends BaseActivity implements View.OnClickListener, RetrofitListener {
    private TextView band;
    private EditText band_password;
    private TextView get_yzm;
    private EditText band_phone;
    private ImageView delete_image;
    /**
     * TimeTotal holds the seconds left. canSendSms is true only while no countdown runs, and it gates
     * new code requests.
     */
    private int TimeTotal = 30;
    private boolean canSendSms = true;
    private NomalBean nomalBean;
    private NomalsBean nomalsBean;
    /**
     * Each message 100 shows the seconds left and reposts itself one second later, counting from
     * "30s" down to "1s". About 30 seconds after the start, the button is re-enabled, the counter
     * is reset to 30 and canSendSms is set back to true. Other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (TimeTotal > 0) {
                    get_yzm.setText(TimeTotal + "s");
                    get_yzm.setEnabled(false);
                    get_yzm.setTextColor(getResources().getColor(R.color.textcolor9));
                    TimeTotal--;
                    handler.sendEmptyMessageDelayed(100, 1000);
                } else {
                    get_yzm.setEnabled(true);
                    TimeTotal = 30;
                    canSendSms = true;
                    get_yzm.setText(getResources().getString(R.string.reget_yzm));
                    get_yzm.setTextColor(getResources().getColor(R.color.get_yzmcolor));
                }
            }
        }
    };
    private BandPhoneBean bandPhoneBean;
    private Intent intent;
    private UserSession userSession;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bandphone;
    }

    @Override
    protected void initEventAndData() {
        // The session loaded here gets the phone, and sometimes the student id, when binding
        // succeeds, and is written back under "user".
        userSession = (UserSession) SharedPreferencesUtil.getBean(this, "user");
        AppManager.getAppManager().addActivity(this);
        band = findViewById(R.id.band);
        band.setOnClickListener(this);
        get_yzm = findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        delete_image = findViewById(R.id.delete_image);
        delete_image.setOnClickListener(this);
        band_password = findViewById(R.id.band_password);
        // band_phone is assigned below. This watcher reads it only on later text changes, after
        // initEventAndData has finished.
        band_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule. The button is enabled at full opacity only
                // while both fields hold text, otherwise it is disabled at half opacity.
                if (s.length() > 0) {
                    if (band_phone.getText().toString().length() > 0) {
                        band.setEnabled(true);
                        band.setAlpha(1.0f);
                    } else {
                        band.setEnabled(false);
                        band.setAlpha(0.5f);
                    }
                } else {
                    band.setEnabled(false);
                    band.setAlpha(0.5f);
                }
            }
        });
        band_phone = findViewById(R.id.band_phone);
        band_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the phone field holds text.
                if (s.length() == 0) {
                    delete_image.setVisibility(View.GONE);
                } else {
                    delete_image.setVisibility(View.VISIBLE);
                }

                if (s.length() > 0) {
                    if (band_password.getText().toString().length() > 0) {
                        band.setEnabled(true);
                        band.setAlpha(1.0f);
                    } else {
                        band.setEnabled(false);
                        band.setAlpha(0.5f);
                    }
                } else {
                    band.setEnabled(false);
                    band.setAlpha(0.5f);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_yzm:
                // Taps during the countdown do nothing. Unlike the bind case, the phone is sent
                // without a TDevice.isMobileNO check.
                if (canSendSms) {
                    NetWorkUtil.SendSms(this, band_phone.getText().toString(), 2, this);
                }
                break;
            case R.id.band:
                // Only a phone that passes TDevice.isMobileNO is sent. The "unid" extra defaults
                // to empty.
                if (TDevice.isMobileNO(band_phone.getText().toString())) {
                    NetWorkUtil.BandPhone(this, band_phone.getText().toString(), band_password.getText().toString(), getIntent().getExtras().getString("unid", ""), this);
                } else {
                    showToast(getResources().getString(R.string.err_inputphone_text));
                }
                break;
            case R.id.delete_image:
                // Clearing the field fires the phone watcher, which hides this icon and disables
                // the bind button.
                band_phone.setText("");
                break;
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof NomalBean) {
            nomalBean = (NomalBean) object;
            if (nomalBean.isSuccess()) {
                // canSendSms turns false before the first tick, so taps during the countdown send
                // nothing.
                canSendSms = false;
                // Removing queued ticks first keeps a single chain running. Two chains would each
                // decrement TimeTotal, making the countdown run twice as fast.
                handler.removeMessages(100);
                handler.sendEmptyMessage(100);
            } else {
                showToast(nomalBean.getMsg());
            }
        }
        if (object instanceof BandPhoneBean) {
            bandPhoneBean = (BandPhoneBean) object;
            if (bandPhoneBean.isSuccess()) {
                userSession.phone = band_phone.getText().toString();
                // The token is stored as text under "save_token" before the route is chosen, so it
                // is saved on both paths.
                SharedPreferencesUtil.putString(this, "save_token", bandPhoneBean.getData().getToken() + "");
                // A null student id means no child is bound yet, so CheckBabyAct opens with type
                // 0. Otherwise the id is stored as text in the session and MainActivity opens.
                // This screen is not finished on either path.
                if (bandPhoneBean.getData().getStudentId() == null) {
                    SharedPreferencesUtil.putBean(this, "user", userSession);
                    intent = new Intent(BandPhoneAct.this, CheckBabyAct.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else {
                    userSession.userid = bandPhoneBean.getData().getStudentId() + "";
                    SharedPreferencesUtil.putBean(this, "user", userSession);
                    intent = new Intent(BandPhoneAct.this, MainActivity.class);
                    startActivity(intent);
                }
            } else {
                showToast(bandPhoneBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String msg) {
        // Failures only show the message. The countdown and button state are left as they were.
        showToast(msg);
    }

    @Override
    public void closeRefresh() {

    }
}
