/*
 * Binds each daily live-course preview into an item_grow_day row with the course logo, an
 * opening-day label, the course name and type, and a live badge. The item's live flag controls
 * both whether the badge shows and what a tap on the connect area does. A value of 1 enters the
 * live session through Tools.living, and any other value shows a not-yet-started toast. The
 * lesson-name view and the three follower avatars are hidden in these rows.
 */
package com.elvovo.project.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.beans.GrowBean;
import com.elvovo.project.utils.Tools;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 加入成长-day 每天直播课程
 */
public class GrowAddDayAdapter extends BaseQuickAdapter<GrowBean.DataBean.LearningPreviewListBean, BaseViewHolder> {
    public GrowAddDayAdapter() {
        super(R.layout.item_grow_day);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GrowBean.DataBean.LearningPreviewListBean item) {
        RoundedImageView classImage = helper.getView(R.id.classimage);//课程图片
        Glide.with(mContext).load(item.getLogo()).centerCrop().into(classImage);//请求图片加载
        TextView tv_lost_date = helper.getView(R.id.lost_name);
        // The label is the open time followed by a fixed suffix, so an open time of 12 renders as
        // 12日开课.
        tv_lost_date.setText(item.getCourseOpenTime() + "日开课");
        TextView tv_lesson_name = helper.getView(R.id.tv_lesson_name);
        tv_lesson_name.setVisibility(View.INVISIBLE);//课程
        TextView tv_unit_name = helper.getView(R.id.tv_unit_name);
        tv_unit_name.setText(Tools.getNotNull(item.getCourseName()));//单元

        ImageView follower11 = helper.getView(R.id.follower11);//关注人
        ImageView follower21 = helper.getView(R.id.follower21);
        ImageView follower31 = helper.getView(R.id.follower31);
        // These are hidden on every bind, so a recycled row never keeps avatars from an earlier
        // item.
        follower11.setVisibility(View.INVISIBLE);
        follower21.setVisibility(View.INVISIBLE);
        follower31.setVisibility(View.INVISIBLE);

        TextView tv_course_type = helper.getView(R.id.tv_course_type);
        LinearLayout ll_connect = helper.getView(R.id.ll_connect);
        // A new listener is set on each bind and captures this row's item, so a recycled view acts
        // on its current data.
        ll_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getLive() == 1) {
                    Tools.living(mContext);
                } else {
                    Tools.ShowToast(mContext, "未到开课时间哦~");
                }
            }
        });

        TextView tv_type = helper.getView(R.id.tv_type);
        tv_type.setText(Tools.getNotNull(item.getCourseTypeName()));//课程 直播

        // This is the same live check as the click handler, so the badge shows exactly when a tap
        // would enter the live session.
        if (item.getLive() == 1) {
            tv_course_type.setVisibility(View.VISIBLE);
        } else {
            tv_course_type.setVisibility(View.GONE);
        }
    }
}
