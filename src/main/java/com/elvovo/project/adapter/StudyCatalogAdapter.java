/*
 * Binds one catalog unit per row: an optional unit header, then a nested vertical list of that
 * unit's lessons through a StudyCatalogChildAdapter. Each row's child adapter gets the activity,
 * the unit number and the current losttime value.
 */
package com.elvovo.project.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.beans.StudyCatalogBean;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class StudyCatalogAdapter extends BaseQuickAdapter<StudyCatalogBean.DataBean, BaseViewHolder> {
    /**
     * Copied into each child adapter at bind time, so a change only affects rows bound after it,
     * unless the rows are refreshed.
     */
    public boolean losttime;
    private Activity activity;

    public StudyCatalogAdapter(Activity activity) {
        super(R.layout.item_study_catalog);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyCatalogBean.DataBean item) {
        TextView tv_study_top = helper.getView(R.id.tv_study_top);
        // A null or empty unit number hides the header; a recycled row sets it visible again when
        // the new item has one.
        if (TextUtils.isEmpty(item.getUnitNo())) {
            tv_study_top.setVisibility(View.GONE);
        } else {
            tv_study_top.setVisibility(View.VISIBLE);
            tv_study_top.setText(item.getUnitNo());
        }
        RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //设置分隔线
        if (mRecyclerView.getItemDecorationCount() == 0) {
            // Decorations stay on a recycled RecyclerView, so the spacing is added only while the
            // count is 0 and never stacks on rebinds.
            mRecyclerView.addItemDecoration(new NewSpaceItemDecoration(0, mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_20)));
        }
        // A new child adapter is made per bind, so lesson rows never carry over from the unit this
        // view showed before.
        StudyCatalogChildAdapter adapter = new StudyCatalogChildAdapter(activity, item.getUnitNo());
        adapter.losttime = losttime;
        // The data and losttime are set on the child adapter before it is attached to the
        // RecyclerView.
        adapter.setNewData(item.getStudentGrowthMenuLessonInfoVOList());
        mRecyclerView.setAdapter(adapter);
    }
}
