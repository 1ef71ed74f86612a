/*
 * Lists course names for a popup and colours each name by whether the course has been checked in.
 * The row container is registered as a child-click target, so taps reach the host through the
 * item-child click listener.
 */
package com.elvovo.project.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.beans.LearningCourseListBean;
import com.elvovo.project.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GrowPopAdapter extends BaseQuickAdapter<LearningCourseListBean.DataBean, BaseViewHolder> {

    public GrowPopAdapter() {
        super(R.layout.item_grow_pop);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearningCourseListBean.DataBean item) {//item数据
        RelativeLayout rl= helper.getView(R.id.rl);
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(Tools.getNotNull(item.getCourseName()));
        helper.addOnClickListener(R.id.rl);
        // Both branches set a colour, so a recycled row never keeps the previous item's colour.
        if (!item.isSign()) {//学习动态中是否已打卡 false未打卡 true已打卡
            tvName.setTextColor(mContext.getResources().getColor(R.color.nomaltextcolor));
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.orderdetailtext_color));
        }
    }
}
