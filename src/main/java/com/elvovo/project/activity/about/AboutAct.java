/*
 * Shows the installed version name, asks the server for update information, and switches between
 * two rows according to the reply. initEventAndData registers the screen with AppManager, wires
 * the back and update clicks, and sends the request. onSuccess stores the reply, sets the close
 * flag and picks the visible row. A click on the update row opens the new-version dialog from the
 * stored reply.
 */
package com.elvovo.project.activity.about;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.AppUpdateBean;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.TDevice;
import com.elvovo.project.utils.Tools;

public class AboutAct extends BaseActivity implements View.OnClickListener, RetrofitListener {
    private ImageView btn_toolbar_back;
    private TextView vision;
    private TextView update;
    private AppUpdateBean appUpdateBean;
    /**
     * This is passed to the update dialog. onSuccess sets it true when updateMode is 0 and false
     * for any other mode, such as 1.
     */
    private boolean colseflag = true;

    private LinearLayout update1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_toolbar_back:
                AppManager.getAppManager().finishActivity();
                break;
            // Reads the stored reply's data, which onSuccess assigns before it makes this row
            // visible.
            case R.id.update1:
                Tools.NewVisionDialog(this,
                        appUpdateBean.getData().getVersionNo(),
                        appUpdateBean.getData().getVersionDesc(),
                        appUpdateBean.getData().getAppPackage(),
                        "版本号：" + appUpdateBean.getData().getVersionNo(), colseflag);
                break;
        }
    }

    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);
        setTitle(getResources().getString(R.string.about_text));
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        btn_toolbar_back.setOnClickListener(this);
        vision = findViewById(R.id.vision);
        vision.setText("版本号：V" + TDevice.getVersionName(this));
        update = findViewById(R.id.update);
        update1 = findViewById(R.id.update1);
        update1.setOnClickListener(this);
        NetWorkUtil.Updata(this, this);
    }

    @Override
    public void onSuccess(Object object) {
        // Results of any other type are ignored.
        if (object instanceof AppUpdateBean) {
            appUpdateBean = (AppUpdateBean) object;
            if (appUpdateBean.isSuccess()) {
                // Missing data and an isHigherVersion of 0 both hide the update row and show the
                // plain update text; any nonzero value shows the row instead.
                if (appUpdateBean.getData() == null) {
                    update1.setVisibility(View.GONE);
                    update.setVisibility(View.VISIBLE);
                } else {
                    if (appUpdateBean.getData().getUpdateMode() == 0) {
                        colseflag = true;
                    } else {
                        colseflag = false;
                    }
                    if (appUpdateBean.getData().getIsHigherVersion() == 0) {
                        update1.setVisibility(View.GONE);
                        update.setVisibility(View.VISIBLE);
                    } else {
                        update1.setVisibility(View.VISIBLE);
                        update.setVisibility(View.GONE);
                    }
                }
            } else {
                // An unsuccessful reply only shows its message and leaves both rows as they were.
                showToast(appUpdateBean.getMsg());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK with request code 5000 is handed to Tools.onActivityResult; every other
        // result is dropped.
        if (resultCode == RESULT_OK && requestCode == 5000) {
            Tools.onActivityResult(this);
        }
    }
}
