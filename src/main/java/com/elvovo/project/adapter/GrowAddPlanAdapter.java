/*
 * Shows each growth-plan entry as one rounded cover image loaded with Glide. Tapping the image
 * opens MyWebview on the plan's sale page.
 */
package com.elvovo.project.adapter;

import android.content.Intent;
import android.view.View;

import com.elvovo.project.R;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.beans.GrowBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 加入成长-plan 自我规划
 */
public class GrowAddPlanAdapter extends BaseQuickAdapter<GrowBean.DataBean.GrowthPlanListBean, BaseViewHolder> {
    public GrowAddPlanAdapter() {
        super(R.layout.item_grow_add_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GrowBean.DataBean.GrowthPlanListBean item) {
        RoundedImageView sivPlan = helper.getView(R.id.riv_plan);
        Glide.with(mContext).load(item.getLogo()).centerCrop().into(sivPlan);
        sivPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转h5
                Intent intent_or = new Intent(mContext, MyWebview.class);
                // The fromClient=1 parameter is appended with "&", which assumes the sale URL
                // already has a query string. An empty title extra is sent with it.
                intent_or.putExtra("url", item.getSaleUrl()+"&fromClient=1");
                intent_or.putExtra("title", "");
                mContext.startActivity(intent_or);
            }
        });
    }
}
