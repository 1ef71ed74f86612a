/*
 * Shows each class as a card with its name and a nested vertical RecyclerView that lists the
 * class's courses through Homeclass_Adapter. The listener passed to the constructor is forwarded
 * to every nested adapter, so child clicks inside course rows reach the outer screen's handler.
 * The card's content_new view is registered as this adapter's own child-click target.
 */
package com.elvovo.project.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.beans.HomeBean;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeclassAdapter extends BaseQuickAdapter<HomeBean.DataBean.ClassCourseListBean, BaseViewHolder> {
    /**
     * The listener is stored once and handed to each nested course adapter on bind.
     */
    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;


    public HomeclassAdapter(BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener) {
        super(R.layout.item_home_class);
        this.onItemChildClickListener = onItemChildClickListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, final HomeBean.DataBean.ClassCourseListBean item) {
        TextView classname = helper.getView(R.id.classname);
        classname.setText(item.getClassName());
        RecyclerView rv_home_class = helper.getView(R.id.rv_home_class);
        // A new layout manager and a new nested adapter are created on every bind and replace
        // whatever a recycled card held.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home_class.setLayoutManager(linearLayoutManager);
        // A recycled card already carries its spacing.
        if (rv_home_class.getItemDecorationCount() == 0) {
            rv_home_class.addItemDecoration(new NewSpaceItemDecoration(0, mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_16)));
        }
        // The course count lets the nested adapter find its last row and hide that row's divider.
        // getCourseList must be non-null here.
        Homeclass_Adapter homeclass_adapter = new Homeclass_Adapter(item.getCourseList().size());
        rv_home_class.setAdapter(homeclass_adapter);
        homeclass_adapter.setNewData(item.getCourseList());
        homeclass_adapter.setOnItemChildClickListener(onItemChildClickListener);
        helper.addOnClickListener(R.id.content_new);
    }

}
