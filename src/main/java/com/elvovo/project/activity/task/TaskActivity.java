/*
 * Shows the user's tasks on two pager pages and turns a tap on a task into a request for that
 * task's status. The adapter holds TaskingFragment at page index 0 and TaskFinishFragment at index
 * 1. Change keeps the two tab headers highlighted in step with the pager, and both header clicks
 * and swipes call it. A MessageClickTaskEvent posted through EventBus sends the status request,
 * and onSuccess routes the answer to a dialog, a toast, a storage-permission prompt or
 * ConnectionAct. That routing is skipped when answers come less than a second apart.
 */
package com.elvovo.project.activity.task;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvovo.project.R;
import com.elvovo.project.activity.classes.ConnectionAct;
import com.elvovo.project.adapter.ViewPagerAdapter;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.AiTaskDetailClickStatusBean;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.fragment.TaskFinishFragment;
import com.elvovo.project.fragment.TaskingFragment;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.MessageClickTaskEvent;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskActivity extends BaseActivity implements RetrofitListener, View.OnClickListener{
    private ImageView back;
    private LinearLayout jingpin_L;
    private LinearLayout zhuti_L;
    private ViewPager mViewpager;
    private RelativeLayout line1;
    private RelativeLayout line2;
    private TextView textView1;
    private TextView textView2;
    private ViewPagerAdapter adapter;
    private TaskingFragment taskingFragment;
    private TaskFinishFragment taskFinishFragment;
    private NomalBean nomalBean;
    /**
     * The order of this list is the order of the pager pages: index 0 goes with Change(1) and
     * index 1 with Change(2).
     */
    private List<Fragment> list=new ArrayList<>();
    private AiTaskDetailClickStatusBean aiTaskDetailClickStatusBean;
    /**
     * INTERVAL_TIME and lastClickTime together throttle the successful status responses handled in
     * onSuccess.
     */
    private static final long INTERVAL_TIME=1000l;//设置间隔时间
    private long lastClickTime=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);
        setTitle("任务列表");
        back = findViewById(R.id.btn_toolbar_back);
        back.setOnClickListener(this);
        jingpin_L = findViewById(R.id.jingpin_L);
        jingpin_L.setOnClickListener(this);
        zhuti_L = findViewById(R.id.zhuti_L);
        zhuti_L.setOnClickListener(this);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        textView1=findViewById(R.id.text1);
        textView2=findViewById(R.id.text2);
        // This runs before the pager exists, so the first tab is highlighted from the start,
        // matching the pager's default page 0.
        Change(1);
        mViewpager=findViewById(R.id.Viewpager);
        taskingFragment=new TaskingFragment();
        list.add(taskingFragment);
        taskFinishFragment=new TaskFinishFragment();
        list.add(taskFinishFragment);
        adapter=new ViewPagerAdapter(getSupportFragmentManager(),list);
        mViewpager.setAdapter(adapter);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions count from 0 and Change types from 1, so selecting position 1
                // highlights the second tab.
                Change(position+1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Registration comes last in setup, so events posted before this point do not reach
        // onMoonEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check makes sure unregister runs only for a subscriber that is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_toolbar_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.jingpin_L:
                // If the page actually changes, setCurrentItem also fires onPageSelected, so
                // Change runs twice with the same type and gives the same result.
                mViewpager.setCurrentItem(0);
                Change(1);
                break;
            case R.id.zhuti_L:
                mViewpager.setCurrentItem(1);
                Change(2);
                break;
        }
    }

    /**
     * Both tabs are reset to grey and no underline, then one is highlighted. Any type other than 1
     * or 2 leaves both tabs unselected.
     */
    private void Change(int type){
        textView1.setTextColor(getResources().getColor(R.color.textcolor9));
        textView2.setTextColor(getResources().getColor(R.color.textcolor9));
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        if(type==1){
            textView1.setTextColor(getResources().getColor(R.color.nomaltextcolor));
            line1.setVisibility(View.VISIBLE);
        }
        else if(type==2){
            textView2.setTextColor(getResources().getColor(R.color.nomaltextcolor));
            line2.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onSuccess(Object obj) {
        if (obj instanceof AiTaskDetailClickStatusBean) {
            aiTaskDetailClickStatusBean = (AiTaskDetailClickStatusBean) obj;
            if (aiTaskDetailClickStatusBean.isSuccess()) {
                AiTaskDetailClickStatusBean.DataBean dataBean = aiTaskDetailClickStatusBean.getData();
                // The throttle only applies after isSuccess, so failed responses never move
                // lastClickTime.
                long thisClickTime=System.currentTimeMillis();
                // The window slides with each dropped response. With responses at 5000, 5800 and
                // 6500 ms, the second is 800 ms after the first and is dropped. lastClickTime then
                // becomes 5800, so the third, only 700 ms later, is dropped as well.
                if(thisClickTime-lastClickTime<=INTERVAL_TIME){ {
                    lastClickTime=thisClickTime;
                    return;//设置一个点击间隔，防止快速点击重复打开页面
                }}
                lastClickTime=thisClickTime;
                // The codes mean: 01 opens the dialog with "openitem", 02 opens it with
                // "opencourse", 03 starts the task, 04 shows the server message, and any other
                // code is shown in a toast together with the message.
                String code=dataBean.getTaskDetailStatus();
                // Calling equals on the literal means a null code matches no branch and falls
                // through to the final toast, which shows "null:" before the message.
                if ("01".equals(code)) {
                    Tools.H_Task_Dialog(TaskActivity.this, "开通内容提醒", "你尚未开通" + dataBean.getCourseName() + "的AI陪练内容，开通后才能做任务哦~请联系老师开通！", "openitem", dataBean);
                } else if ("02".equals(code)) {

                    Tools.H_Task_Dialog(TaskActivity.this, "开通内容提醒", "你尚未开通" + dataBean.getCourseName() + "的AI陪练内容，开通后才能做任务哦~", "opencourse", dataBean);
                } else if ("03".equals(code)) {
                    // 检查储存空间权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        // Either storage permission being denied shows the storage dialog instead
                        // of starting the task.
                        Tools.Storage_Dialog(this);
                    } else {
                        // The task screen receives the cocos flag and unit number from the status
                        // data, with sourceType fixed at 1.
                        Intent intent = new Intent(this, ConnectionAct.class);
                        intent.putExtra("cocos", dataBean.getCocosFlag());
                        intent.putExtra("unitNo", dataBean.getUnitNo());
                        intent.putExtra("sourceType", 1);
                        startActivity(intent);
                    }
                } else if ("04".equals(code)) {
                    Tools.ShowToast(TaskActivity.this, dataBean.getTaskDetailStatusMsg());
                } else {
                    Tools.ShowToast(TaskActivity.this, code + ":" + dataBean.getTaskDetailStatusMsg());
                }

            } else {
                Tools.ShowToast(this, aiTaskDetailClickStatusBean.getMsg());
            }
        }

        // This check is separate from the one above and handles the result of a plain operation: a
        // toast whether it succeeds or fails.
        if (obj instanceof NomalBean) {
            nomalBean = (NomalBean) obj;
            if (nomalBean.isSuccess()) {
                Tools.ShowToast(this, "操作成功");
            } else {
                Tools.ShowToast(this, nomalBean.getMsg());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageClickTaskEvent moonEvent) {
        // Only an event with a non-empty message sends a request. That message is sent as the task
        // identifier, and this activity receives the response in onSuccess.
        if(moonEvent!=null&&!TextUtils.isEmpty(moonEvent.getMessage())){
            if (moonEvent.getMessage() != null) {
                NetWorkUtil.myAiTaskDetailClickStatus(this,moonEvent.getMessage(),this);
            }
        }
    }
    /**
     * Request errors get no response here, so a failed status request shows the user nothing.
     */
    @Override
    public void onError(String err) {

    }

    @Override
    public void closeRefresh() {

    }


}
