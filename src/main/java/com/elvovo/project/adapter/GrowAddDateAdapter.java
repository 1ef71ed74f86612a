/*
 * Groups growth lessons by unlock day: each row shows the day text and a nested vertical list of
 * that day's lessons. A new GrowAddDateChildAdapter is built on every bind and given the host
 * activity, so its rows can show the storage dialog.
 */
package com.elvovo.project.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.beans.GrowBean;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.elvovo.project.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @Description: 成长增加的日期
 */
public class GrowAddDateAdapter extends BaseQuickAdapter<GrowBean.DataBean.StudentGrowthLessonInfoVOListBean, BaseViewHolder> {

    private Activity activity;

    public GrowAddDateAdapter(Activity activity) {
        super(R.layout.grow_addview_list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowBean.DataBean.StudentGrowthLessonInfoVOListBean item) {

        helper.setText(R.id.tv_grow_add, Tools.getNotNull(item.getUnLockDay()));
        RecyclerView rv_grow_add = helper.getView(R.id.rv_grow_add);

        // Declares that changes to the adapter's content do not alter the nested list's size.
        rv_grow_add.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_grow_add.setLayoutManager(linearLayoutManager);
        // The guard keeps a rebind of a recycled row from stacking another spacing decoration.
        if (rv_grow_add.getItemDecorationCount() == 0) {
            rv_grow_add.addItemDecoration(new NewSpaceItemDecoration(0, mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_8)));
        }
        GrowAddDateChildAdapter mAddDateChildAdapter = new GrowAddDateChildAdapter(activity);
        // Each day row owns its own child adapter, and setNewData gives it that day's lesson list.
        mAddDateChildAdapter.setNewData(item.getStudentGrowthMenuLessonInfoVOList());
        rv_grow_add.setAdapter(mAddDateChildAdapter);

    }
}
