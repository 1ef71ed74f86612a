/*
 * Order detail screen with a back button that finishes through AppManager. It requests order
 * details with an empty id; onSuccess leaves the screen unchanged whatever arrives, and only
 * onError reacts, with a toast.
 */
package com.elvovo.project.activity.information;

import android.view.View;
import android.widget.ImageView;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;

public class OrderDetailAct extends BaseActivity implements View.OnClickListener, RetrofitListener {
    private ImageView back;


    @Override
    protected int getLayoutId() {
        return R.layout.order_detail;
    }


    @Override
    protected void initEventAndData() {
        // This layout uses R.id.back rather than the toolbar back id that the other screens use.
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        NetWorkUtil.GetOrderDetailList(this,"",this);
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onError(String errorMsg) {
        showToast(errorMsg);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back:
                AppManager.getAppManager().finishActivity();
                break;
        }
    }
}
