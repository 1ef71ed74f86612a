/*
 * Lets the user type a student's name and number and asks the server to verify them through
 * NetWorkUtil.TestBindStudent. On success it stores the returned garden id and opens BandBabyAct
 * with the typed values plus the birthday, gender and logo from the server. Two text watchers keep
 * the confirm button enabled only while both fields hold text. The incoming "type" extra decides
 * whether the back arrow is shown, and the same value is forwarded to the next screen. Server
 * replies arrive through the RetrofitListener callbacks onSuccess and onError.
 */
package com.elvovo.project.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.CheckBabyBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;

public class CheckBabyAct extends BaseActivity implements View.OnClickListener, RetrofitListener {

    private ImageView back;
    private TextView band;
    private EditText studentname_edit, studentnum_edit;

    private UserSession userSession;
    private Intent intent;
    private CheckBabyBean checkBabyBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkbaby;
    }

    @Override
    protected void initEventAndData() {
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        // A type of 0, or a missing type, hides the arrow with INVISIBLE, which keeps its layout
        // space. Any other value shows it.
        if (getIntent().getExtras().getInt("type", 0) == 0) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
        // The saved session under "user" supplies the phone sent with the verification request.
        userSession = (UserSession) SharedPreferencesUtil.getBean(CheckBabyAct.this, "user");
        // Registering here lets AppManager's finishAllActivity, called from other screens, close
        // this one too.
        AppManager.getAppManager().addActivity(this);
        studentname_edit = findViewById(R.id.studentname_edit);
        studentname_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule from their own side. For example, a name "A"
                // with an empty number leaves the button disabled at alpha 0.5, and typing any
                // number then enables it at alpha 1.
                if (s.length() > 0) {
                    if (studentnum_edit.getText().toString().length() > 0) {
                        band.setEnabled(true);
                        band.setAlpha(1f);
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
        studentnum_edit = findViewById(R.id.studentnum_edit);
        studentnum_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (studentname_edit.getText().toString().length() > 0) {
                        band.setEnabled(true);
                        band.setAlpha(1f);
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
        // band is looked up after the watchers are attached, but the watchers only touch it when
        // the text later changes.
        band = findViewById(R.id.band);
        band.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.band:
                // The name is checked again here. The button itself is only enabled while both
                // fields have text.
                if (TextUtils.isEmpty(studentname_edit.getText().toString())) {
                    showToast("请输入学生姓名");
                } else {
                    NetWorkUtil.TestBindStudent(CheckBabyAct.this, userSession.phone, studentname_edit.getText().toString(), studentnum_edit.getText().toString(), this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object o) {
        // Only CheckBabyBean replies are acted on, and any other object is ignored.
        if (o instanceof CheckBabyBean) {
            checkBabyBean = (CheckBabyBean) o;
            if (checkBabyBean.isSuccess()) {
                // The garden id is written to preferences before BandBabyAct starts.
                SharedPreferencesUtil.putString(this, "gardenId", checkBabyBean.getData().getGardenId());
                intent = new Intent(CheckBabyAct.this, BandBabyAct.class);
                intent.putExtra("name", studentname_edit.getText().toString());
                intent.putExtra("num", studentnum_edit.getText().toString());
                intent.putExtra("bir", checkBabyBean.getData().getBirthDay());
                intent.putExtra("sex", checkBabyBean.getData().getGender());
                intent.putExtra("logo", checkBabyBean.getData().getLogo());
                intent.putExtra("type", getIntent().getExtras().getInt("type"));
                startActivity(intent);
            } else {
                showToast(checkBabyBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    /**
     * Left empty because this screen has no refresh view to stop.
     */
    @Override
    public void closeRefresh() {

    }
}
