/*
 * Verifies the phone number the user has now, as the first step of changing it. The stored
 * UserSession fills the phone field, and the next button is enabled only while the code field has
 * text. Tapping get code starts a 30-second countdown on the handler at once and sends an SMS
 * request of type 4. A NomalBean response answers that request, and a NomalsBean response answers
 * the TestPhone check and opens UpdatePhoneAct when it succeeds. The canSendSms flag, the handler
 * countdown and TimeTotal work together to allow one SMS request per countdown.
 */
package com.elvovo.project.activity.update;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.NomalsBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.TDevice;

public class UpdateAct extends BaseActivity implements View.OnClickListener, RetrofitListener {
    private ImageView btn_toolbar_back;
    private EditText phone;
    private EditText code;
    private TextView get_yzm;
    private TextView next;
    /**
     * TimeTotal is the number of seconds left on the countdown, and it is reset to 30 when the
     * countdown ends.
     */
    private int TimeTotal=30;
    /**
     * canSendSms is cleared when a request is sent and set again only when the countdown reaches
     * zero.
     */
    private boolean canSendSms=true;
    private NomalBean nomalBean;
    private NomalsBean nomalsBean;
    private UserSession userSession;
    private Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    protected void initEventAndData() {
        userSession = (UserSession) SharedPreferencesUtil.getBean(this,"user");
        AppManager.getAppManager().addActivity(this);
        setTitle(getResources().getString(R.string.loginphone_text));
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        btn_toolbar_back.setOnClickListener(this);
        phone=findViewById(R.id.phone);
        phone.setText(userSession.phone);
        code=findViewById(R.id.code);
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // next is enabled only while the code field has text; the phone field is not
                // checked.
                if(editable.length()>0){
                    next.setEnabled(true);
                    next.setAlpha(1f);
                }else {
                    next.setEnabled(false);
                    next.setAlpha(0.5f);
                }
            }
        });
        get_yzm=findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        next=findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, including back.
        TDevice.hideSoftKeyboard(code);
        switch (view.getId()){
            case R.id.btn_toolbar_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.get_yzm:
                if(canSendSms){
                    // The flag is cleared and the countdown started before any response comes
                    // back, so further taps during the 30 seconds send nothing, even if the
                    // request fails.
                    canSendSms=false;
                    handler.sendEmptyMessage(100);
                    NetWorkUtil.SendSms(this,phone.getText().toString(),4,this);
                }

                break;
            case R.id.next:
                NetWorkUtil.TestPhone(this,phone.getText().toString(),code.getText().toString(),this);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if(TimeTotal>0){
                        get_yzm.setText(TimeTotal+"s");
                        get_yzm.setEnabled(false);
                        get_yzm.setTextColor(getResources().getColor(R.color.get_yzmcolor));
                        get_yzm.setTextSize(12f);
                        TimeTotal--;
                        handler.sendEmptyMessageDelayed(100, 1000);
                    }else {
                        get_yzm.setEnabled(true);
                        TimeTotal=30;
                        canSendSms=true;
                        get_yzm.setText(getResources().getString(R.string.reget_yzm));
                        get_yzm.setTextColor(getResources().getColor(R.color.get_yzmcolor));
                        get_yzm.setTextSize(12f);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onSuccess(Object obj) {
        if(obj instanceof NomalBean){
            nomalBean=(NomalBean)obj;
            if(nomalBean.isSuccess()){
                canSendSms=false;
                if(handler!=null){
                    // Pending ticks are removed first so only one tick runs. TimeTotal is not
                    // reset: if the response comes after two ticks, the countdown carries on from
                    // 28.
                    handler.removeMessages(100);
                    handler.sendEmptyMessage(100);
                }
            }else {
                // A failed send only shows a toast, and the countdown started on click still runs
                // to its end.
                showToast(nomalBean.getMsg());
            }
        }
        if(obj instanceof NomalsBean){
            nomalsBean=(NomalsBean)obj;
            if(nomalsBean.isSuccess()){
                // UpdatePhoneAct is started without finishing this screen, so back returns here.
                intent=new Intent(this,UpdatePhoneAct.class);
                startActivity(intent);
            }else {
                showToast(nomalsBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String err) {
        showToast(err);
    }

    @Override
    public void closeRefresh() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so no tick touches views after destroy. Setting handler to
        // null makes the null check in onSuccess skip late SMS responses.
        handler.removeCallbacksAndMessages(null);
        handler=null;
    }
}
