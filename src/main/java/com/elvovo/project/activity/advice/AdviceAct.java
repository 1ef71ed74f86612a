/*
 * Collects feedback text, sends it to the server, and closes the screen once the reply reports
 * success. A text watcher keeps the character counter current and enables submit only while the
 * text is non-empty. Each click hides the keyboard and then either closes the screen or sends the
 * text. The listener callbacks turn the reply into a finish or a toast.
 */
package com.elvovo.project.activity.advice;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.TDevice;

/**
 * 意见反馈
 */
public class AdviceAct extends BaseActivity implements View.OnClickListener, RetrofitListener {
    private ImageView btn_toolbar_back;
    private EditText advice_edit;
    private TextView count, submit;
    private NomalBean nomalBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);
        setTitle(getResources().getString(R.string.advice_text));
        advice_edit = findViewById(R.id.advice_edit);
        count = findViewById(R.id.count);
        // The watcher fires only on edits, and those come after submit is looked up below, so the
        // field is set by then.
        advice_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here count is the counter field, not the TextWatcher parameter of the same name;
                // 12 characters show as 12/200.
                count.setText(s.length() + "/" + 200);
                if (s.length() > 0) {
                    submit.setAlpha(1);
                    submit.setEnabled(true);
                } else {
                    // Only a length of zero disables submit and dims it to half opacity; text made
                    // only of spaces still enables it.
                    submit.setEnabled(false);
                    submit.setAlpha((float) 0.5);
                }
            }
        });
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        btn_toolbar_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Runs for every click, before the branch.
        TDevice.hideSoftKeyboard(advice_edit);
        switch (v.getId()) {
            case R.id.btn_toolbar_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.submit:
                NetWorkUtil.Advice(this, advice_edit.getText().toString(), this);
                break;
        }
    }


    @Override
    public void onSuccess(Object object) {
        if (object instanceof NomalBean) {
            nomalBean = (NomalBean) object;
            // On success the screen closes through AppManager; otherwise the server's message is
            // shown and the text stays for another try.
            if (nomalBean.isSuccess()) {
                AppManager.getAppManager().finishActivity();
            } else {
                showToast(nomalBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    @Override
    public void closeRefresh() {

    }
}
