/*
 * Shows the list of pending tasks fetched by NetWorkUtil.getWillTaskList, requested in
 * initFgBaseView and again on every onResume with this fragment as the RetrofitListener. A
 * successful TaskingBean replaces the adapter data and switches between the list and the
 * empty-task image. Tapping a child view of a row either opens PreviewTaskAct or posts a
 * MessageClickTaskEvent on the default EventBus, depending on the task type. The click handler
 * reads the row from the last stored response.
 */
package com.elvovo.project.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.activity.task.PreviewTaskAct;
import com.elvovo.project.adapter.TaskingAdapter;
import com.elvovo.project.base.BaseFragment;
import com.elvovo.project.beans.TaskingBean;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.MessageClickTaskEvent;
import com.elvovo.project.utils.RetrofitListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskingFragment extends BaseFragment implements RetrofitListener {

    @Override
    protected void initFgBaseView(View view) {
        rv_normal = view.findViewById(R.id.rv_normal);
        rv_normal.setHasFixedSize(true);
        iv_no_task = view.findViewById(R.id.iv_no_task);
        // This fragment and TaskFinishFragment both return fragment_tasking as their layout; only
        // this one sets icon_task_empty as the empty-state image.
        iv_no_task.setImageResource(R.mipmap.icon_task_empty);
        layoutManager_task = new LinearLayoutManager(getActivity());
        layoutManager_task.setSmoothScrollbarEnabled(true);
        layoutManager_task.setAutoMeasureEnabled(true);
        layoutManager_task.setOrientation(RecyclerView.VERTICAL);
        rv_normal.setLayoutManager(layoutManager_task);
        taskingAdapter = new TaskingAdapter();
        rv_normal.setAdapter(taskingAdapter);
        taskingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes into the latest response, so position must match the data last given to
                // the adapter; both come from the same getData() list in onSuccess.
                TaskingBean.DataBean dataBean = taskingBean.getData().get(position);
                // Type 0 opens the preview screen with the platform task id as the string extra
                // "taskId"; any other type is posted as an event carrying the task id, for
                // whichever subscriber listens for MessageClickTaskEvent.
                if (dataBean.getTaskType() == 0) {
                    Intent intent = new Intent(getActivity(), PreviewTaskAct.class);
                    intent.putExtra("taskId", "" + dataBean.getPlatformTaskId());
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new MessageClickTaskEvent(String.valueOf(dataBean.getTaskId())));
                }
            }
        });
        NetWorkUtil.getWillTaskList(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        NetWorkUtil.getWillTaskList(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof TaskingBean) {
            taskingBean = (TaskingBean) o;
            // Failed or other-typed responses leave the current list and its visibility unchanged.
            if (taskingBean.isSuccess()) {
                taskListBeans.clear();
                taskListBeans = taskingBean.getData();
                taskingAdapter.setNewData(taskListBeans);
                if (taskListBeans.size() == 0) {
                    rv_normal.setVisibility(View.GONE);
                    iv_no_task.setVisibility(View.VISIBLE);
                } else {
                    rv_normal.setVisibility(View.VISIBLE);
                    iv_no_task.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void closeRefresh() {

    }

    TaskingBean taskingBean;
    RecyclerView rv_normal;
    ImageView iv_no_task;
    private TaskingAdapter taskingAdapter;
    private LinearLayoutManager layoutManager_task;

    @Override
    public int getFgLayoutId() {
        return R.layout.fragment_tasking;
    }

    private List<TaskingBean.DataBean> taskListBeans = new ArrayList<>();
}
