/*
 * Shows the course units of one lesson as a vertical list. It loads them from the network using
 * the "id" extra of the launching intent. The RecyclerView adapter is bound to the shared mlist at
 * startup, while the list is still empty. When the request returns, the network callback clears
 * and refills that same list and rebinds it to the adapter. A failed or unsuccessful response only
 * shows a toast, and the back button finishes the screen through AppManager.
 */
package com.elvovo.project.activity.classes;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.adapter.ClassChange_Adapter;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.LessionListBean;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.elvovo.project.utils.RetrofitListener;

import java.util.ArrayList;

public class ClassChangeAct extends BaseActivity implements RetrofitListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ImageView btn_toolbar_back;
    private LessionListBean lessionListBean;
    /**
     * Backing list shared with the adapter; onSuccess replaces its contents rather than creating a
     * new list.
     */
    private ArrayList<LessionListBean.DataBean.UnitCourseListBean> mlist = new ArrayList<>();
    private LinearLayoutManager mlayoutManager1;
    private ClassChange_Adapter classChange_adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mulu;
    }

    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);
        setTitle("学习目录");
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        btn_toolbar_back.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mlayoutManager1 = new LinearLayoutManager(this);
        mlayoutManager1.setSmoothScrollbarEnabled(true);
        mlayoutManager1.setAutoMeasureEnabled(true);
        mlayoutManager1.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mlayoutManager1);
        // Spacing between rows comes from the qb_px_20 dimension, converted to pixels for the
        // current screen.
        mRecyclerView.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_20)));
        classChange_adapter = new ClassChange_Adapter(this);
        // The adapter is handed the empty list so it is set up before data arrives.
        classChange_adapter.setNewData(mlist);
        mRecyclerView.setAdapter(classChange_adapter);
       // Runs last, after the adapter exists, because onSuccess writes to classChange_adapter.
       GetData();
    }


    private void GetData() {
        // Needs the intent to carry extras; a missing "id" key falls back to an empty string. This
        // activity receives the result through its own callbacks.
        NetWorkUtil.GetLessionList(this, getIntent().getExtras().getString("id", ""), this);

    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof LessionListBean) {
            lessionListBean = (LessionListBean) o;
            if (lessionListBean.isSuccess()) {
                mlist.clear();
                mlist.addAll(lessionListBean.getData().getUnitCourseList());
                // The status flag is set before setNewData, so rows redrawn by that call already
                // see it.
                classChange_adapter.losttime = lessionListBean.getData().isLearningCourseStatus();
                classChange_adapter.setNewData(mlist);

            } else {
                showToast(lessionListBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String s) {
        showToast(s);
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_toolbar_back) {
            AppManager.getAppManager().finishActivity();
        }
    }
}
