/*
 * Screen with a fixed title whose empty-data image is always made visible. The RecyclerView is
 * looked up but given no adapter, and the toolbar back button is the only action. The activity
 * registers with AppManager so that back can finish it there.
 */
package com.elvovo.project.activity.information;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.utils.AppManager;

public class PeiYinAct extends BaseActivity implements View.OnClickListener {
    private ImageView back,empty_data;
    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_peiyin;
    }


    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);
        back = findViewById(R.id.btn_toolbar_back);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        empty_data = findViewById(R.id.empty_data);
        // Made visible unconditionally, since nothing here loads any data.
        empty_data.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        setTitle("配音作品");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_toolbar_back:
                // Finishing goes through AppManager, which has held this activity since
                // initEventAndData.
                AppManager.getAppManager().finishActivity();
                break;
        }
    }
}
