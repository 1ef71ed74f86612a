/*
 * Takes a new phone number and its SMS code, then saves them as the account phone. The save button
 * is enabled only while both the phone and code fields have text, and each field's watcher checks
 * the other field. The SMS request uses type 1 here, and the 30-second countdown starts only when
 * a NomalBean response reports success. When a NomalsBean reports that the update succeeded, the
 * new phone is written into the stored session and the saved login values are emptied. LoginAct is
 * then started and the other activities and MainActivity are closed, so the user must log in
 * again.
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

import com.elvovo.project.MainActivity;
import com.elvovo.project.R;
import com.elvovo.project.activity.login.LoginAct;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.NomalsBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;

public class UpdatePhoneAct extends BaseActivity implements View.OnClickListener, RetrofitListener {
    private ImageView btn_toolbar_back;
    private EditText phone;
    private EditText code;
    private TextView get_yzm;
    private TextView save;
    private int TimeTotal=30;
    private boolean canSendSms=true;
    private NomalsBean nomalsBean;
    private NomalBean nomalBean;
    private UserSession userSession;
    private Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updatephone;
    }

    @Override
    protected void initEventAndData() {
        userSession = (UserSession) SharedPreferencesUtil.getBean(this,"user");
        AppManager.getAppManager().addActivity(this);
        setTitle(getResources().getString(R.string.loginphone_text));
        phone=findViewById(R.id.phone);
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Both fields must have text. For example, phone "138" with an empty code keeps
                // save disabled at alpha 0.5.
                if(editable.length()>0){
                    if (code.getText().toString().length()>0){
                        save.setEnabled(true);
                        save.setAlpha(1f);
                    }else {
                        save.setEnabled(false);
                        save.setAlpha(0.5f);
                    }
                }else {
                    save.setEnabled(false);
                    save.setAlpha(0.5f);
                }
            }
        });
        // The phone watcher uses code and save, and both are assigned here and below during setup.
        // Nothing sets text in the fields before then, so the watcher cannot run early.
        code=findViewById(R.id.code);
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length()>0){
                    if (phone.getText().toString().length()>0){
                        save.setEnabled(true);
                        save.setAlpha(1f);
                    }else {
                        save.setEnabled(false);
                        save.setAlpha(0.5f);
                    }
                }else {
                    save.setEnabled(false);
                    save.setAlpha(0.5f);
                }
            }
        });
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        btn_toolbar_back.setOnClickListener(this);
        get_yzm=findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        // The save button is the view with id next in this layout.
        save=findViewById(R.id.next);
        save.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_toolbar_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.get_yzm:
                // Here canSendSms is cleared only once the SMS response succeeds. Taps before that
                // response each send a request.
                if(canSendSms){
                    NetWorkUtil.SendSms(this,phone.getText().toString(),1,this);
                }
                break;
            case R.id.next:
                // The response arrives in onSuccess as a NomalsBean.
                NetWorkUtil.UpdatePhone(this,phone.getText().toString(),code.getText().toString(),this);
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
                        get_yzm.setText(getResources().getString(R.string.reget_yzm));
                        canSendSms=true;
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
                // The countdown and the send block start here, only after the server accepts the
                // SMS request.
                canSendSms=false;
                if(handler!=null){
                    handler.removeMessages(100);
                    handler.sendEmptyMessage(100);
                }
            }else {
                // On failure canSendSms stays true, so the user can tap get code again at once.
                showToast(nomalBean.getMsg());
            }
        }
        if(obj instanceof NomalsBean){
            nomalsBean=(NomalsBean)obj;
            if(nomalsBean.isSuccess()){
                // The phone is read from the field when the response arrives, so an edit made
                // while the request was running is what gets stored.
                userSession.phone=phone.getText().toString();
                SharedPreferencesUtil.putBean(this,"user",userSession);
                // Emptying the token, studentid and gardenId makes the stored login unusable,
                // which sends the user back through LoginAct.
                SharedPreferencesUtil.putString(this,"save_token","");
                SharedPreferencesUtil.putString(this,"studentid","");
                SharedPreferencesUtil.putString(this,"gardenId","");
                // LoginAct is started before the stack is cleared, so the app still has a screen
                // after all activities and MainActivity are finished.
                intent=new Intent(this,LoginAct.class);
                startActivity(intent);
                AppManager.getAppManager().finishAllActivity();
                MainActivity.ThisFinish();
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
        // Removing pending ticks stops the countdown from touching views after destroy. The null
        // check in onSuccess then skips late SMS responses.
        handler.removeCallbacksAndMessages(null);
        handler=null;
    }
}
