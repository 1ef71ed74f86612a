/*
 * Binds each unit to a row with its node name and subject, plus a nested vertical list of that
 * unit's node details. Every bind builds a fresh ClassChangeitem_Adapter and hands it the host
 * activity, the unit number and the current losttime value.
 */
package com.elvovo.project.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.beans.LessionListBean;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ClassChange_Adapter extends BaseQuickAdapter<LessionListBean.DataBean.UnitCourseListBean, BaseViewHolder> {
    private Activity activity;

    /**
     * Read only when a row is bound, and then passed on to that row's child adapter.
     */
    public boolean losttime;

    public ClassChange_Adapter(Activity activity) {
        super(R.layout.item_classchange);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, LessionListBean.DataBean.UnitCourseListBean item) {

        helper.setText(R.id.title, item.getNodesName());
        helper.setText(R.id.name, item.getNodeSubject());
        RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Recycled rows keep their decoration, so this guard stops spacing from being added again
        // on every rebind.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new NewSpaceItemDecoration(0, mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_20)));
        }

        ClassChangeitem_Adapter mClassChangeitem_Adapter = new ClassChangeitem_Adapter(activity,item.getUnitNo());
        // Copied at bind time, so a later change to losttime affects only rows bound afterwards.
        mClassChangeitem_Adapter.losttime = losttime;
        mClassChangeitem_Adapter.setNewData(item.getNodeDetailList());
        mRecyclerView.setAdapter(mClassChangeitem_Adapter);


    }


}
