/*
 * Shows the plan list in a vertical RecyclerView and reloads it from the network each time the
 * screen resumes. initEventAndData sets up the back button, the empty-state image and the adapter
 * once. onResume then requests the list through NetWorkUtil.GetPlanList, and the reply arrives in
 * onSuccess, which swaps in the new data and shows the image only when the list is empty. Tapping
 * an item's child view opens StudyCatalogAct with that item, except for items whose live flag
 * equals 1, which do nothing here.
 */
package com.elvovo.project.grow;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.adapter.PlanAdapter;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.PlanBean;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.elvovo.project.utils.RetrofitListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class PlanActivity extends BaseActivity implements RetrofitListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView rv_plan;
    PlanAdapter planAdapter;
    PlanBean planBean;
    ImageView iv_plan;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan;
    }

    @Override
    protected void initEventAndData() {
        // Registers this screen with AppManager, whose finishActivity is what the back button
        // calls.
        AppManager.getAppManager().addActivity(this);
        //返回键
        setTitle("计划表");
        findViewById(R.id.btn_toolbar_back).setOnClickListener(this);
        iv_plan = findViewById(R.id.iv_plan);
        rv_plan = findViewById(R.id.rv_plan);
        rv_plan.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_plan.setLayoutManager(mLayoutManager);
        rv_plan.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_10)));
        planAdapter = new PlanAdapter();
        rv_plan.setAdapter(planAdapter);
        planAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_toolbar_back:
                AppManager.getAppManager().finishActivity();
        }
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in initEventAndData reloads the list whenever the user comes
        // back, for example from StudyCatalogAct.
        super.onResume();
        NetWorkUtil.GetPlanList(this,this);
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof PlanBean) {
            planBean = (PlanBean) object;
            // An unsuccessful reply, like onError, leaves the previous rows and image state
            // untouched.
            if (planBean.isSuccess()) {
                planAdapter.setNewData(planBean.getData());
                // Example: zero items clears the rows and shows iv_plan as the empty placeholder,
                // while three items show three rows and hide it.
                if (planBean.getData().size() == 0) {
                    iv_plan.setVisibility(View.VISIBLE);
                } else {
                    iv_plan.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the list the adapter shows, which a failed refresh leaves as it was.
        if (planAdapter.getData().get(position).getLive()==1){
            // 直播
        }else {
            Intent intent = new Intent(this, StudyCatalogAct.class);
            // The item travels as a Serializable extra under "bean", which StudyCatalogAct reads
            // back as PlanBean.DataBean.
            intent.putExtra("bean",planAdapter.getData().get(position));
            startActivity(intent);
        }
    }
}
