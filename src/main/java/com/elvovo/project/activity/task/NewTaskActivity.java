/*
 * Presents the pending education tasks held in a static list on the home fragment as a swipeable
 * dialog, one page per task, with a row of dots marking the current page. The dot row is rebuilt
 * on every page change. The confirm button later reads the adapter from that rebuild to find which
 * task is showing. Confirming opens the task preview for tasks of type 0, or posts the task id on
 * the event bus for other types. Both paths close this screen.
 */
package com.elvovo.project.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvovo.project.R;
import com.elvovo.project.adapter.DotAdapter;
import com.elvovo.project.adapter.ViewPagerAdapter;
import com.elvovo.project.beans.HomeBean;
import com.elvovo.project.fragment.HomeFragment;
import com.elvovo.project.fragment.TaskDialogFragment;
import com.elvovo.project.utils.MessageTaskEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewTaskActivity extends FragmentActivity {
    ViewPager viewpager_task_dialog;
    RecyclerView rv_dots;
    DotAdapter dotAdapter;
    ImageView iv_pic_cancel;
    TextView know;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_task);

        viewpager_task_dialog = findViewById(R.id.viewpager_task_dialog);
        List<Fragment> list = new ArrayList<>();
        // The dots carry no data. One empty string per task only sets how many dots appear.
        List<String> mDotsList = new ArrayList<>();
        for (HomeBean.DataBean.PopEducationTaskInfoListBean item : HomeFragment.getPopEducationTaskInfoList) {
            TaskDialogFragment dialogFragment = new TaskDialogFragment(item);
            list.add(dialogFragment);
            mDotsList.add("");
        }
        rv_dots=findViewById(R.id.rv_dots);
        //mDotsList存放Dots的数据列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_dots.setLayoutManager(layoutManager);
        // Built for page 0, which matches the pager's default first page before any swipe happens.
        dotAdapter = new DotAdapter(0);
        rv_dots.setAdapter(dotAdapter);
        dotAdapter.setNewData(mDotsList);
        // With one task or none, the row keeps its space but is hidden, because a single dot tells
        // the user nothing.
        if (HomeFragment.getPopEducationTaskInfoList.size()>1){
            rv_dots.setVisibility(View.VISIBLE);
        }else {
            rv_dots.setVisibility(View.INVISIBLE);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        viewpager_task_dialog.setAdapter(adapter);
        viewpager_task_dialog.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A fresh adapter replaces the old one so the marked dot follows the page. The
                // same assignment keeps dotAdapter tied to the selected page for the confirm
                // button below.
                dotAdapter = new DotAdapter(position);
                rv_dots.setAdapter(dotAdapter);
                dotAdapter.setNewData(mDotsList);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        iv_pic_cancel = findViewById(R.id.iv_pic_cancel);
        iv_pic_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        know = findViewById(R.id.know);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read from the dot adapter built in the latest page change, or from
                // the initial one if the user never swiped. The task picked therefore follows the
                // last page the user settled on.
                HomeBean.DataBean.PopEducationTaskInfoListBean dataBean = HomeFragment.getPopEducationTaskInfoList.get(dotAdapter.posion);
                if (dataBean.getTaskType() == 0) {
                    Intent intent = new Intent(NewTaskActivity.this, PreviewTaskAct.class);
                    // The platform task id is turned into a string by prefixing it with an empty
                    // string.
                    intent.putExtra("taskId", "" + dataBean.getPlatformTaskId());
                    startActivity(intent);
                    NewTaskActivity.this.finish();
                } else {
                    // For other task types, the event carries taskId rather than the platform id,
                    // and whichever subscriber listens for this event handles it.
                    EventBus.getDefault().post(new MessageTaskEvent(String.valueOf(dataBean.getTaskId())));
                    NewTaskActivity.this.finish();
                }
            }
        });
    }
}
