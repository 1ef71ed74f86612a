/*
 * Lists the user's finished tasks as an accordion: each response from NetWorkUtil.endTaskList
 * replaces the list with its first item expanded, and a tap expands one item while collapsing the
 * rest. The request runs in initFgBaseView and again on every onResume, with this fragment as the
 * RetrofitListener, so results arrive in onSuccess. The shared taskListBeans list holds each
 * item's shown flag and is handed back to the adapter after every change. An empty response hides
 * the list and shows the no-task image.
 */
package com.elvovo.project.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.adapter.TaskFinishAdapter;
import com.elvovo.project.base.BaseFragment;
import com.elvovo.project.beans.TaskFinishBean;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.elvovo.project.utils.RetrofitListener;

import java.util.ArrayList;
import java.util.List;

public class TaskFinishFragment extends BaseFragment implements RetrofitListener, TaskFinishAdapter.OnClickPosListener {


    @Override
    protected void initFgBaseView(View view) {
        rv_normal = view.findViewById(R.id.rv_normal);
        rv_normal.setHasFixedSize(true);
        iv_no_task = view.findViewById(R.id.iv_no_task);
        layoutManager_task = new LinearLayoutManager(getActivity());
        layoutManager_task.setSmoothScrollbarEnabled(true);
        layoutManager_task.setAutoMeasureEnabled(true);
        layoutManager_task.setOrientation(RecyclerView.VERTICAL);
        rv_normal.setLayoutManager(layoutManager_task);
        rv_normal.addItemDecoration(new NewSpaceItemDecoration(0,
                getResources().getDimensionPixelSize(R.dimen.qb_px_8)));
        taskFinishAdapter = new TaskFinishAdapter();
        rv_normal.setAdapter(taskFinishAdapter);
        taskFinishAdapter.setOnClickPosListener(this);
        NetWorkUtil.endTaskList(getActivity(), this);

    }

    @Override
    public void onResume() {
        super.onResume();
        NetWorkUtil.endTaskList(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(Object o) {
        // Responses of other types and unsuccessful ones are ignored, leaving the previous list on
        // screen.
        if (o instanceof TaskFinishBean) {
            taskFinishBean = (TaskFinishBean) o;
            if (taskFinishBean.isSuccess()) {
                locationposition = -1;
                taskListBeans = taskFinishBean.getData();
                // Only the first item starts expanded; for example, when three tasks arrive, item
                // 0 shows its details while items 1 and 2 stay collapsed.
                if (taskListBeans.size() > 0) {
                    TaskFinishBean.DataBean dataBean = taskListBeans.get(0);
                    dataBean.setShow(true);
                    taskListBeans.set(0, dataBean);
                }
                taskFinishAdapter.setNewData(taskListBeans);
                if (taskFinishBean.getData().size() == 0) {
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

    TaskFinishBean taskFinishBean;
    RecyclerView rv_normal;
    ImageView iv_no_task;
    TaskFinishAdapter taskFinishAdapter;
    private LinearLayoutManager layoutManager_task;

    @Override
    public int getFgLayoutId() {
        return R.layout.fragment_tasking;
    }

    List<TaskFinishBean.DataBean> taskListBeans = new ArrayList<>();
    private int locationposition = -1;

    /**
     * Toggles the tapped item and collapses every other one, then scrolls the tapped row to the
     * top. Example: item 0 is open and item 2 is tapped, so 0 closes and 2 opens; tapping 2 again
     * closes it, leaving none open.
     */
    @Override
    public void onClickPos(int position) {
        locationposition = position;
        for (int i = 0; i < taskListBeans.size(); i++) {
            if (i == position) {
                TaskFinishBean.DataBean dataBean = taskListBeans.get(position);
                if (dataBean.isShow()) {
                    dataBean.setShow(false);
                } else {
                    dataBean.setShow(true);
                }
                taskListBeans.set(locationposition, dataBean);
            } else {
                TaskFinishBean.DataBean dataBean = taskListBeans.get(i);
                dataBean.setShow(false);
                taskListBeans.set(i, dataBean);
            }
        }
        taskFinishAdapter.setNewData(taskListBeans);
        // Offset 0 aligns the tapped row with the top edge of the list even when it was already
        // visible.
        layoutManager_task.scrollToPositionWithOffset(locationposition, 0);
    }
}
