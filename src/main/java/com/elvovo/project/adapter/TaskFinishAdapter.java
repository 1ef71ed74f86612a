/*
 * Shows finished tasks grouped by class, one group per item. Each group header has a class name, a
 * task count and an expand arrow, above a nested list of the group's tasks driven by
 * TaskFinishChildAdapter. Expansion follows the item's isShow flag. Tapping the header only
 * reports the row position through OnClickPosListener, so the owner must flip isShow and rebind
 * for the group to open or close.
 */
package com.elvovo.project.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.activity.task.PreviewTaskAct;
import com.elvovo.project.beans.TaskFinishBean;
import com.elvovo.project.utils.MessageClickTaskEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class TaskFinishAdapter extends BaseQuickAdapter<TaskFinishBean.DataBean, BaseViewHolder> {
    private OnClickPosListener onClickPosListener;
    /**
     * Overwritten on every bind, so it holds only the manager of the group bound most recently.
     */
    private LinearLayoutManager layoutManager;

    public TaskFinishAdapter() {
        super(R.layout.item_task_finish);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskFinishBean.DataBean item) {
        LinearLayout content = helper.getView(R.id.ll);

        TextView titleTv = helper.getView(R.id.tv_class_name);
        TextView tv_class_task_num = helper.getView(R.id.class_task_num);
        titleTv.setText(item.getClassName() + "");
        // Shows the taskNum supplied with the item; it is not recomputed from the nested list
        // size.
        tv_class_task_num.setText("任务数:" + item.getTaskNum());

        ImageView imageView = helper.getView(R.id.chb_task_finish);


        RecyclerView rvTaskFinish = helper.getView(R.id.rv_task_finish);

        View view_line = helper.getView(R.id.view_line);
        // With isShow true, the nested list and divider are shown with the up arrow. With false,
        // both are hidden and the down arrow is shown.
        if (item.isShow()) {
            rvTaskFinish.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.choicelessonup_icon);
        } else {
            view_line.setVisibility(View.GONE);

            rvTaskFinish.setVisibility(View.GONE);
            imageView.setImageResource(R.mipmap.choicelessondown_icon);

        }


        // Every bind builds a new child adapter and layout manager. The list size passed in lets
        // the child hide the divider under its last row, and getMyTaskList must not be null here
        // or size() throws.
        TaskFinishChildAdapter finishChildAdapter = new TaskFinishChildAdapter(item.getMyTaskList().size());
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);


        rvTaskFinish.setLayoutManager(layoutManager);
        rvTaskFinish.setAdapter(finishChildAdapter);


        finishChildAdapter.setNewData(item.getMyTaskList());


        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPosListener != null) {
                    // getPosition is read at tap time, not at bind time, so the reported index
                    // follows the row after moves. Nothing is reported if no listener has been
                    // set.
                    onClickPosListener.onClickPos(helper.getPosition());
                }
            }
        });

        finishChildAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes this group's own task list, taken from the item captured at
                // bind time.
                TaskFinishBean.DataBean.MyTaskListBean mMyTaskListBean = item.getMyTaskList().get(position);
                // A taskType of 0 opens PreviewTaskAct with the platform task id as a string. Any
                // other type posts a MessageClickTaskEvent carrying the task id for an EventBus
                // subscriber.
                if (mMyTaskListBean.getTaskType() == 0) {
                    Intent intent = new Intent(mContext, PreviewTaskAct.class);
                    intent.putExtra("taskId", mMyTaskListBean.getPlatformTaskId() + "");
                    mContext.startActivity(intent);
                } else {
                    EventBus.getDefault().post(new MessageClickTaskEvent(String.valueOf(mMyTaskListBean.getTaskId())));
                }
            }
        });


    }


    public void setOnClickPosListener(OnClickPosListener onClickPosListener) {
        this.onClickPosListener = onClickPosListener;
    }

    /**
     * Callback for header taps; the int is the adapter position of the group row.
     */
    public interface OnClickPosListener {
        void onClickPos(int position);
    }

}
