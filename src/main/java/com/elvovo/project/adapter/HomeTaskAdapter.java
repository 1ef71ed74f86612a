/*
 * Renders home-page education tasks: the teacher avatar with a default placeholder, publish date,
 * course cover, unit and lesson names, a deadline in days, and a task-type badge. The task type
 * chooses the badge background and the tap behaviour. Type 0 opens PreviewTaskAct for the platform
 * task. Any other type posts a MessageTaskEvent on the default EventBus, and a subscriber
 * elsewhere carries out the navigation.
 */
package com.elvovo.project.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.activity.task.PreviewTaskAct;
import com.elvovo.project.beans.HomeBean;
import com.elvovo.project.utils.MessageTaskEvent;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

public class HomeTaskAdapter extends BaseQuickAdapter<HomeBean.DataBean.HomeEducationTaskListBean, BaseViewHolder> {

    public HomeTaskAdapter() {
        super(R.layout.item_home_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeBean.DataBean.HomeEducationTaskListBean item) {
        RoundedImageView teacherIcon = helper.getView(R.id.iv_teacher_icon);
        Glide.with(mContext).load(item.getTeacherLogo()).centerCrop().placeholder(R.mipmap.defult_icon).into(teacherIcon);
        TextView tv_teacher_name = helper.getView(R.id.tv_teacher_name);
        tv_teacher_name.setText(item.getTeacherName());
        TextView class_date = helper.getView(R.id.class_date);
        class_date.setText(item.getPublishDate());

        RoundedImageView classImage = helper.getView(R.id.classimage);
        Glide.with(mContext).load(item.getLogo()).centerCrop().into(classImage);
        TextView tv_unit = helper.getView(R.id.tv_unit);
        tv_unit.setText(item.getCourseUnitName());
        TextView lessionname = helper.getView(R.id.lessionname);
        lessionname.setText(item.getCourseDetailName());
        TextView taskcount = helper.getView(R.id.taskcount);
        // The expire day gets a fixed suffix, so a value of 3 renders as 3天内完成.
        taskcount.setText(item.getExpireDay() + "天内完成");
        //todo 这里有艾课的预习，这个才是预习，注意  可以基本确定，有艾课则为预习 否则是固定位置的课前任务
        final int taskType = item.getTaskType();
        TextView keshi = helper.getView(R.id.keshi);
        keshi.setText(item.getTaskTypeName());
        // Both branches set the same white text colour; only the background drawable differs
        // between type 0 and the other types.
        if (taskType == 0) {
            keshi.setTextColor(mContext.getResources().getColor(R.color.textcolorffff));
            keshi.setBackground(mContext.getResources().getDrawable(R.drawable.home_lessionflagback));
        } else {
            keshi.setTextColor(mContext.getResources().getColor(R.color.textcolorffff));
            keshi.setBackground(mContext.getResources().getDrawable(R.drawable.home_lessionflagai));
        }
        LinearLayout content = helper.getView(R.id.content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击list区域
                if (taskType == 0) {//课前
                    Intent intent_preview = new Intent(mContext, PreviewTaskAct.class);
                    // The platform task id is sent as a String extra, made by concatenating it
                    // with an empty string.
                    intent_preview.putExtra("taskId", item.getPlatformTaskId() + "");
                    mContext.startActivity(intent_preview);
                    //课前任务调课前测试
                } else {
                    //点击预习跳转 预习（艾课）
                    EventBus.getDefault().post(new MessageTaskEvent(String.valueOf(item.getTaskId())));
                }
            }
        });
    }
}
