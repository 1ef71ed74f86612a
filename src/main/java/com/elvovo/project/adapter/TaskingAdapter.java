/*
 * Binds one task row: the teacher avatar, name and publish date, the course image, unit and lesson
 * names, and a deadline line built from expireDay. The task type decides both how the row looks
 * and what a tap does. Type 0 gets one badge background and hides the finish-status label. Any
 * other type gets a second background and shows finished or unfinished. A tap on type 0 opens
 * PreviewTaskAct directly. Other types only post a MessageClickTaskEvent on the default EventBus,
 * which a subscriber elsewhere acts on.
 */
package com.elvovo.project.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.activity.task.PreviewTaskAct;
import com.elvovo.project.beans.TaskingBean;
import com.elvovo.project.utils.MessageClickTaskEvent;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

public class TaskingAdapter extends BaseQuickAdapter<TaskingBean.DataBean, BaseViewHolder> {
    public TaskingAdapter() {
        super(R.layout.item_tasking);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskingBean.DataBean item) {
        RoundedImageView iv_teacher_icon = helper.getView(R.id.iv_teacher_icon);
        // If the teacher logo fails to load, Glide shows the defult_icon mipmap; the course image
        // below has no such fallback.
        Glide.with(mContext)
                .load(item.getTeacherLogo())
                .error(R.mipmap.defult_icon)
                .centerCrop()
                .into(iv_teacher_icon);
        helper.setText(R.id.tv_teacher_name, item.getTeacherName());
        helper.setText(R.id.class_date, item.getPublishDate());

        RoundedImageView classimage = helper.getView(R.id.classimage);
        Glide.with(mContext)
                .load(item.getLogo())
                .centerCrop()
                .into(classimage);
        helper.setText(R.id.tv_unit, item.getCourseUnitName());
        helper.setText(R.id.lessionname, item.getCourseDetailName());
        // expireDay is joined straight into the text, so 3 gives "3天内完成".
        helper.setText(R.id.taskcount, item.getExpireDay() + "天内完成");
        // Held in a local so the click listener below reads the same type that chose this row's
        // styling.
        int task_type = item.getTaskType();
        TextView keshi = helper.getView(R.id.keshi);
        keshi.setText(item.getTaskTypeName());
        TextView task_finish_status = helper.getView(R.id.task_finish_status);
        if (task_type == 0) {
            // INVISIBLE, unlike GONE, keeps the label's space, so type-0 rows keep the same layout
            // as the others.
            task_finish_status.setVisibility(View.INVISIBLE);
            keshi.setTextColor(mContext.getResources().getColor(R.color.textcolorffff));
            keshi.setBackground(mContext.getResources().getDrawable(R.drawable.home_lessionflagback));
        } else {
            keshi.setTextColor(mContext.getResources().getColor(R.color.textcolorffff));
            keshi.setBackground(mContext.getResources().getDrawable(R.drawable.home_lessionflagai));
            task_finish_status.setVisibility(View.VISIBLE);
            // Any nonzero finish status counts as finished; only the unfinished branch sets a text
            // colour here.
            if (item.getTaskFinishStatus() == 0) {
                task_finish_status.setText("未完成");
                task_finish_status.setTextColor(mContext.getResources().getColor(R.color.textcolorffff));
            } else {
                task_finish_status.setText("已完成");
            }
        }
        LinearLayout content = helper.getView(R.id.content);
        // The listener is replaced on every bind, so a recycled row always acts on the item it
        // currently shows.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task_type == 0) {
                    Intent intent = new Intent(mContext, PreviewTaskAct.class);
                    // The empty-string prefix turns platformTaskId into a String extra under
                    // "taskId".
                    intent.putExtra("taskId", "" + item.getPlatformTaskId());
                    mContext.startActivity(intent);
                } else {
                    // taskId is sent as a String; this adapter takes no further action itself.
                    EventBus.getDefault().post(new MessageClickTaskEvent(String.valueOf(item.getTaskId())));
                }
            }
        });
    }

}
