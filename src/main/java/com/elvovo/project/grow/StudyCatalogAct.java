/*
 * Shows the study catalog for one course, chosen in PlanActivity and passed in as the
 * PlanBean.DataBean extra "bean". initEventAndData reads that bean and attaches the adapter to
 * mlist. Each onResume calls GetData, which requests the catalog for the bean's course id.
 * onSuccess then refills mlist and hands it to the adapter again, while an unsuccessful reply or
 * onError shows its message as a toast. The "bean" extra must be present, because GetData reads
 * its course id on every resume.
 */
package com.elvovo.project.grow;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.adapter.StudyCatalogAdapter;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.PlanBean;
import com.elvovo.project.beans.StudyCatalogBean;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.elvovo.project.utils.RetrofitListener;

import java.util.ArrayList;

public class StudyCatalogAct extends BaseActivity implements RetrofitListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * onSuccess reuses this one list, clearing and refilling it rather than replacing it.
     */
    private ArrayList<StudyCatalogBean.DataBean> mlist = new ArrayList<>();
    private StudyCatalogAdapter studyCatalogAdapter;
    private StudyCatalogBean studyCatalogBean;
    private ImageView btn_toolbar_back;
    private LinearLayoutManager mlayoutManager1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mulu;
    }

    PlanBean.DataBean dataBean;

    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);
        setTitle("学习目录");
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        btn_toolbar_back.setOnClickListener(this);
        // The cast holds only if the sender stored a PlanBean.DataBean under "bean", as
        // PlanActivity does.
        dataBean = (PlanBean.DataBean) getIntent().getSerializableExtra("bean");
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mlayoutManager1 = new LinearLayoutManager(this);
        mlayoutManager1.setSmoothScrollbarEnabled(true);
        mlayoutManager1.setAutoMeasureEnabled(true);
        mlayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mlayoutManager1);
        mRecyclerView.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_20)));
        studyCatalogAdapter = new StudyCatalogAdapter(this);
        // Binding mlist while it is still empty means the screen shows no rows until the first
        // reply arrives.
        studyCatalogAdapter.setNewData(mlist);
        mRecyclerView.setAdapter(studyCatalogAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetData();
    }

    /**
     * 获取数据
     */
    private void GetData() {
        // The course id comes from the item picked in PlanActivity, so the catalog always matches
        // that plan entry.
        NetWorkUtil.getStudyCatalog(this, dataBean.getCourseId(),this);
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof StudyCatalogBean) {
            studyCatalogBean = (StudyCatalogBean) object;
            if (studyCatalogBean.isSuccess()) {
                // Clearing before addAll replaces the entries instead of appending, so two resumes
                // that each return five entries still show five, not ten.
                mlist.clear();
                mlist.addAll(studyCatalogBean.getData());
                studyCatalogAdapter.setNewData(mlist);
            } else {
                // Unlike PlanActivity, a failed reply here is reported to the user rather than
                // passed over silently.
                showToast(studyCatalogBean.getMsg());
            }
        }
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.btn_toolbar_back:
                AppManager.getAppManager().finishActivity();
        }
    }
}
