/*
 * Binds one finished-task row inside a class group. The row shows the teacher's avatar and name,
 * the publish date, a course image, the unit and lesson names and a task-type label, plus a
 * finished or unfinished status for non-zero task types. Tapping a row either previews the task or
 * hands its id to an EventBus subscriber, the same routing the parent group adapter uses.
 */
package com.elvovo.project.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.activity.task.PreviewTaskAct;
import com.elvovo.project.beans.TaskFinishBean;
import com.elvovo.project.utils.MessageClickTaskEvent;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

public class TaskFinishChildAdapter extends BaseQuickAdapter<TaskFinishBean.DataBean.MyTaskListBean, BaseViewHolder> {
    /**
     * Number of rows in this group, given by the parent; it is used only to find the last row.
     */
    int size;

    public TaskFinishChildAdapter(int size) {
        super(R.layout.item_task_child_finish);
        this.size = size;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskFinishBean.DataBean.MyTaskListBean item) {
        RoundedImageView iv_teacher_icon = helper.getView(R.id.iv_teacher_icon);
        // defult_icon is shown in the avatar slot while the teacher logo loads.
        Glide.with(mContext).load(item.getTeacherLogo())
                .placeholder(R.mipmap.defult_icon)
                .centerCrop()
                .into(iv_teacher_icon);

        TextView tv_teacher_name = helper.getView(R.id.tv_teacher_name);
        tv_teacher_name.setText(item.getTeacherName());

        TextView taskTime = helper.getView(R.id.class_date);
        taskTime.setText(item.getPublishDate()+"");


        RoundedImageView classImage = helper.getView(R.id.classimage);
        Glide.with(mContext)
                .load(item.getLogo())
                .centerCrop()
                .into(classImage);


        TextView tv_unit = helper.getView(R.id.tv_unit);
        tv_unit.setText(item.getCourseUnitName());

        TextView lessionName = helper.getView(R.id.lessionname);
        lessionName.setText(item.getCourseDetailName());

        TextView taskcount = helper.getView(R.id.taskcount);
        // The task count label is always hidden in this row.
        taskcount.setVisibility(View.GONE);

        View view_line = helper.getView(R.id.view_line);
        // With a size of 3, rows 0 and 1 keep their divider and row 2 hides it, so the last task
        // has no line below it.
        if (helper.getPosition() == size - 1) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }

        final int taskType = item.getTaskType();
        TextView keshi = helper.getView(R.id.keshi);
        keshi.setText(item.getTaskTypeName());

        TextView task_finish_status = helper.getView(R.id.task_finish_status);
        // A taskType of 0 uses the home_lessionflagback label and makes the status INVISIBLE,
        // which keeps its space so the row does not shift. Other types use home_lessionflagai and
        // show the status.
        if (taskType == 0) {
            task_finish_status.setVisibility(View.INVISIBLE);
            keshi.setTextColor(mContext.getResources().getColor(R.color.textcolorffff));
            keshi.setBackground(mContext.getResources().getDrawable(R.drawable.home_lessionflagback));
        } else {
            keshi.setTextColor(mContext.getResources().getColor(R.color.textcolorffff));
            keshi.setBackground(mContext.getResources().getDrawable(R.drawable.home_lessionflagai));
            task_finish_status.setVisibility(View.VISIBLE);
            // A status of 0 shows the unfinished text in textcolorffff. Any other value shows the
            // finished text without setting its color, so it keeps the color the view last had.
            if (item.getTaskFinishStatus() == 0) {
                task_finish_status.setText("未完成");
                task_finish_status.setTextColor(mContext.getResources().getColor(R.color.textcolorffff));
            } else {
                task_finish_status.setText("已完成");
            }
        }


        LinearLayout content = helper.getView(R.id.content);
        // taskType is captured as final, so the listener uses the value read at bind time. A value
        // of 0 opens PreviewTaskAct with the platform task id as text; any other value posts a
        // MessageClickTaskEvent with the task id.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskType == 0) {
                    Intent intent = new Intent(mContext, PreviewTaskAct.class);
                    intent.putExtra("taskId", item.getPlatformTaskId() + "");
                    mContext.startActivity(intent);
                } else {
                    EventBus.getDefault().post(new MessageClickTaskEvent(String.valueOf(item.getTaskId())));
                }
            }
        });


    }

}
