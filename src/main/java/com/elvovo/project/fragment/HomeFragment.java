/*
 * Drives the home tab: it checks for an app update first, then loads the home data and rebuilds
 * the screen from it. initFgBaseView starts the update request and registers for EventBus task
 * events. Every network result comes back through onSuccess, which branches on the result's class:
 * an update result may show a dialog and then calls GetData, and a home result clears home_L and
 * appends sections in a fixed order through AddView. After those sections, at most one popup is
 * shown. The flags isNewShow and isNewDismiss keep onResume and onHiddenChanged from reloading
 * until the update step has finished.
 */
package com.elvovo.project.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ha.adapter.service.tlog.TLogService;
import com.elvovo.project.MainActivity;
import com.elvovo.project.R;
import com.elvovo.project.activity.classes.ConnectionAct;
import com.elvovo.project.activity.classes.ExpandActivity;
import com.elvovo.project.activity.task.NewTaskActivity;
import com.elvovo.project.activity.task.TaskActivity;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.adapter.HomeTaskAdapter;
import com.elvovo.project.adapter.HomeclassAdapter;
import com.elvovo.project.base.BaseFragment;
import com.elvovo.project.beans.AiTaskDetailClickStatusBean;
import com.elvovo.project.beans.AppUpdateBean;
import com.elvovo.project.beans.HomeBean;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.CustomRoundedImageLoader;
import com.elvovo.project.utils.MessageRejectTaskEvent;
import com.elvovo.project.utils.MessageTaskEvent;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.Tools;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the RetrofitListener for every request it starts, and as the item-child click listener
 * of the task adapter.
 */
public class HomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, RetrofitListener, View.OnClickListener{
    /**
     * Set in onItemChildClick to the courseIndex of the tapped item. It is static, so the value is
     * held on the class rather than on one fragment instance.
     */
    public static int index;
    /**
     * Replaced by the home result's popup task list just before NewTaskActivity is started. It is
     * static, so that list is held on the class.
     */
    public static List<HomeBean.DataBean.PopEducationTaskInfoListBean> getPopEducationTaskInfoList= new ArrayList<>();

    private AppUpdateBean appUpdateBean;
    private HomeBean homeBean;//首页内容
    private AiTaskDetailClickStatusBean aiTaskDetailClickStatusBean;
    private Banner banner;
    private NomalBean nomalBean;
    private Dialog dialog;
    //轮播图的图片集合
    private ArrayList<String> BannerimageUrl = new ArrayList<>();
    private RoundedImageView image;

    private HomeclassAdapter adapter;
    private ImageView task;
    private TextView name;

    /**
     * Cleared and refilled in place rather than replaced, because the same list object is handed
     * to HomeclassAdapter.
     */
    private ArrayList<HomeBean.DataBean.ClassCourseListBean> classlist = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    TextView start;
    ImageView colse;
    /**
     * Passed to the update dialog. It is true when updateMode is 0 and false for any other mode.
     */
    private boolean colseflag=true;
    private Intent intent;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView_task;
    private LinearLayoutManager layoutManager_task;
    /**
     * The tasks the list actually shows: either the first two of myTaskList or all of them. This
     * same object is given to homeTaskAdapter, so it is changed with clear and addAll.
     */
    private List<HomeBean.DataBean.HomeEducationTaskListBean> taskListBeans = new ArrayList<>();
    private HomeTaskAdapter homeTaskAdapter;
    /**
     * Minimum gap in milliseconds between two task-status requests in
     * onMoonEvent(MessageTaskEvent).
     */
    private static final long INTERVAL_TIME = 1000L;
    /**
     * Static, so the one-second gap is measured across every instance of this fragment.
     */
    private static long lastClickTime = 0L;

    private LinearLayout home_L;
    private View AddView;

    /**
     * Set once the update check returns successfully.
     */
    private boolean isNewShow = false;
    /**
     * Set once the update step is over: the dialog was dismissed, or no dialog was needed.
     * Together with isNewShow it gates reloads on resume and on show.
     */
    private boolean isNewDismiss = false;
    private ImageView report;

    private boolean needUpdata=false;
    private Dialog StudyDialog;

    @Override
    protected void initFgBaseView(View view_fg) {
        mRefreshLayout = view_fg.findViewById(R.id.refreshlayout);
        // Pulling down on the refresh layout reloads the home data; the header is closed right
        // after the request is sent, not when it returns.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                GetData();
                mRefreshLayout.finishRefresh();
            }
        });
        image = view_fg.findViewById(R.id.image);
        task = view_fg.findViewById(R.id.task);
        report = view_fg.findViewById(R.id.report);
        name= view_fg.findViewById(R.id.name);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TaskActivity.class);
                startActivity(intent);
            }
        });
        home_L = view_fg.findViewById(R.id.home_L);
        // Only the update check starts here. The first home request is made from the AppUpdateBean
        // branch of onSuccess.
        NetWorkUtil.Updata(getActivity(),this);
        // Paired with the unregister in onDestroy, so both onMoonEvent handlers receive events for
        // the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    /**
     * fragment的切换变动方法
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    //false 显示
        if (!hidden) {
            // Reloads only when the update step has finished and MainActivity.pos is 0. Otherwise
            // showing the tab changes nothing.
            if (isNewShow && isNewDismiss && MainActivity.pos==0){
               GetData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same gate as onHiddenChanged. Before the update check completes, resuming does not load
        // home data.
        if (isNewShow && isNewDismiss && MainActivity.pos==0){
            GetData();
        }
    }

    //获取网络资异步请求
    private void GetData() {
        // Reads the UserSession saved under the key "user" and sends its phone. The answer arrives
        // in onSuccess as a HomeBean.
        NetWorkUtil.Home(getActivity(), ((UserSession) SharedPreferencesUtil.getBean(getActivity(), "user")).phone,this);
    }

    /**
     * The expand/collapse controls. They are created only by AddView(9), so they stay null when
     * there are two tasks or fewer.
     */
    private TextView task_all=null;
    private ImageView taskchevron_down=null;
    private ImageView taskchevron_up=null;
    private LinearLayout click_task=null;
    /**
     * Full task list from the latest home result. taskListBeans is copied from it.
     */
    private List<HomeBean.DataBean.HomeEducationTaskListBean> myTaskList = new ArrayList<>();
    /**
     * Inflates one home section chosen by type and appends it to home_L. The order of calls
     * therefore sets the order on screen. Types 0, 1, 2, 3, 4, 7, 8 and 9 each add one view, and
     * any other value adds nothing. The AddView field always holds the view inflated last.
     */
    private void AddView(int type){
        switch (type){
            case 0://欢迎
                AddView = LayoutInflater.from(getActivity()).inflate(R.layout.main_addview_banner, null, false);
                banner =  AddView.findViewById(R.id.banner);
                TextView studentname = AddView.findViewById(R.id.studentname);
                // Requires homeBean to be set, which onSuccess does before any AddView call.
                studentname.setText(getActivity().getResources().getString(R.string.nowbaby_text)+homeBean.getData().getStudentName());

                TextView tv_star_num = AddView.findViewById(R.id.tv_star_num);
                tv_star_num.setText(homeBean.getData().getStarsNum()+"");
                // Called after banner is found and after onSuccess has filled BannerimageUrl, so
                // the carousel starts with this load's images.
                setBanner();
                home_L.addView(AddView);
                break;
            case 1://任务列表
                AddView = LayoutInflater.from(getActivity()).inflate(R.layout.main_addview_classtask_new, null, false);
                mRecyclerView_task =  AddView.findViewById(R.id.mRecyclerView_task);
                mRecyclerView_task.setHasFixedSize(true);
                layoutManager_task = new LinearLayoutManager(getActivity());
                layoutManager_task.setSmoothScrollbarEnabled(true);
                layoutManager_task.setAutoMeasureEnabled(true);
                layoutManager_task.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView_task.setLayoutManager(layoutManager_task);
                mRecyclerView_task.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_8)));
                homeTaskAdapter = new HomeTaskAdapter();
                //传入全局集合数据
                homeTaskAdapter.setNewData(taskListBeans);
                mRecyclerView_task.setAdapter(homeTaskAdapter);
                // Taps on child views of task rows go to onItemChildClick.
                homeTaskAdapter.setOnItemChildClickListener(this); // 给RecyclerView添加点击监听
                home_L.addView(AddView);
                break;
            case 2://查看报告
                AddView = LayoutInflater.from(getActivity()).inflate(R.layout.main_addview_report, null, false);
                home_L.addView(AddView);
                break;
            case 3://学习班级
                AddView = LayoutInflater.from(getActivity()).inflate(R.layout.main_addview_class, null, false);
                recycleview = AddView.findViewById(R.id.mRecyclerView);
                recycleview.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setSmoothScrollbarEnabled(true);
                layoutManager.setAutoMeasureEnabled(true);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recycleview.setLayoutManager(layoutManager);
                recycleview.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_8)));
                // This adapter gets its own data list, classlist, which is refilled on each load
                // before this case runs.
                adapter = new HomeclassAdapter(this);
                //传入全局集合数据
                adapter.setNewData(classlist);
                recycleview.setAdapter(adapter);
                home_L.addView(AddView);
                break;
            case 4://学习班级没有数据
                AddView = LayoutInflater.from(getActivity()).inflate(R.layout.main_addview_addclass, null, false);
                home_L.addView(AddView);
                break;
            case 7://任务没有数据
                AddView = LayoutInflater.from(getActivity()).inflate(R.layout.main_addview_classtask, null, false);
                home_L.addView(AddView);
                break;
            case 8://音频的展示界面
                AddView = LayoutInflater.from(getActivity()).inflate(R.layout.main_addview_sounds, null, false);
                // Both tiles open ExpandActivity, passing "type" 1 for this one and 2 for
                // fl_music.
                FrameLayout fl_hui_ben= AddView.findViewById(R.id.fl_hui_ben);
                fl_hui_ben.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(getActivity(), ExpandActivity.class);
                        intent.putExtra("type",1);
                        startActivity(intent);

                    }
                });
                FrameLayout fl_music= AddView.findViewById(R.id.fl_music);
                fl_music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(getActivity(), ExpandActivity.class);
                        intent.putExtra("type",2);
                        startActivity(intent);
                    }
                });
                home_L.addView(AddView);
                break;
            case 9:// 添加查看全任务
                AddView = LayoutInflater.from(getActivity()).inflate(R.layout.main_addview_task_all, null, false);
                click_task= AddView.findViewById(R.id.click_task);
                // Reads task_all, which is assigned a few lines below. That works because the
                // click can only happen after this case has finished. It has the same toggle as
                // the task_all listener, so the whole row behaves like the label.
                click_task.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String order =task_all.getText().toString();
                        // Toggles on the label text itself. With five tasks, "查看全部" switches to
                        // "收起", shows the up arrow and shows all five. "收起" switches back to the
                        // first two tasks and the down arrow.
                        if ("查看全部".equals(order)){
                            task_all.setText("收起");
                            taskchevron_up.setVisibility(View.VISIBLE);
                            taskchevron_down.setVisibility(View.GONE);
                            taskListBeans.clear();
                            taskListBeans.addAll(myTaskList);
                            homeTaskAdapter.setNewData(taskListBeans);
                        }else if ("收起".equals(order)){
                            task_all.setText("查看全部");
                            taskchevron_up.setVisibility(View.GONE);
                            taskchevron_down.setVisibility(View.VISIBLE);
                            taskListBeans.clear();
                            taskListBeans.addAll(myTaskList.subList(0,2));
                            homeTaskAdapter.setNewData(taskListBeans);
                        }
                    }
                });
                task_all= AddView.findViewById(R.id.task_all);
                task_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String order =task_all.getText().toString();
                        if ("查看全部".equals(order)){
                            task_all.setText("收起");
                            taskchevron_up.setVisibility(View.VISIBLE);
                            taskchevron_down.setVisibility(View.GONE);
                            taskListBeans.clear();
                            taskListBeans.addAll(myTaskList);
                            homeTaskAdapter.setNewData(taskListBeans);
                        }else if ("收起".equals(order)){
                            task_all.setText("查看全部");
                            taskchevron_up.setVisibility(View.GONE);
                            taskchevron_down.setVisibility(View.VISIBLE);
                            taskListBeans.clear();
                            taskListBeans.addAll(myTaskList.subList(0,2));
                            homeTaskAdapter.setNewData(taskListBeans);
                        }
                    }
                });
                // The arrow taps change only the list contents. They leave the label text and
                // arrow visibility as they are.
                taskchevron_down=  AddView.findViewById(R.id.taskchevron_down);
                taskchevron_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the full list.
                        taskListBeans.clear();
                        taskListBeans.addAll(myTaskList);
                        homeTaskAdapter.setNewData(taskListBeans);
                    }
                });
                taskchevron_up=AddView.findViewById(R.id.taskchevron_up);
                taskchevron_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back to the first two tasks.
                        taskListBeans.clear();
                        taskListBeans.addAll(myTaskList.subList(0,2));
                        homeTaskAdapter.setNewData(taskListBeans);
                    }
                });
                // Widens the tappable area of task_all by 100 px on each side through a
                // TouchDelegate on its parent.
                expandViewTouchDelegate(task_all, 100, 100, 100, 100);
                home_L.addView(AddView);
                break;
        }
    }


    //设置轮播内容
    private void setBanner(){
        //设置样式，里面有很多种样式可以自己都看看效果
        banner.setBannerStyle(1);
        // CustomRoundedImageLoader turns each URL string in BannerimageUrl into a banner image.
        banner.setImageLoader(new CustomRoundedImageLoader());
        //设置轮播的动画效果,里面有很多种特效,可以都看看效果。
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播间隔时间
        banner.setDelayTime(3000);
        //设置指示器的位置，小点点，左中右。
        banner.setIndicatorGravity(6);
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                 // Opens the web page of the tapped banner. Because BannerimageUrl was built from
                 // getAppBannerList in order, position N here is banner N.
                 intent = new Intent(getActivity(), MyWebview.class);
                intent.putExtra("url",homeBean.getData().getAppBannerList().get(position).getUrl());
                startActivity(intent);
            }
        });
        // Images are set before start() so the carousel begins with the current list.
        banner.setImages(BannerimageUrl);
        //开始调用的方法，启动轮播图。
        banner.start();

    }

    private RecyclerView recycleview;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the R.id.content child are handled; other children are ignored.
        if (view.getId() == R.id.content) {
            //在这里处理点击事件
            ((MainActivity) getActivity()).setChoiceItem(2);

            // Logs each course of the home result to standard output as JSON.
            for (HomeBean.DataBean.ClassCourseListBean courseListBean : homeBean.getData().getClassCourseList()) {
                System.out.println("------------==="+new Gson().toJson(courseListBean));
            }
            HomeBean.DataBean.ClassCourseListBean courseListBean = new HomeBean.DataBean.ClassCourseListBean();
            // The adapter's rows are wrapped in a fresh bean so that position can be read through
            // getCourseList.
            courseListBean.setCourseList(adapter.getData());
            System.out.println("-----------==="+ new Gson().toJson(courseListBean));
            // Stores the tapped row's courseIndex in the static index field.
            index= courseListBean.getCourseList().get(position).getCourseIndex();
            }
    }

    //一秒内的重复点击不处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageTaskEvent messageEvent) {
        // Ignores null events and events with a null or empty message. The message is the task id.
        if (messageEvent != null && !TextUtils.isEmpty(messageEvent.getMessage())&& messageEvent.getMessage()!=null) {
            String taskID = messageEvent.getMessage();
            long currentTime = System.currentTimeMillis();
            // The first event always passes, because lastClickTime starts at 0. The time is
            // refreshed even when an event is dropped, so only a pause of more than one second
            // lets the next one through. For events at t, t+1500 and t+2000, the first two are
            // sent and the third is dropped.
            if (currentTime - lastClickTime > INTERVAL_TIME) {
                lastClickTime = currentTime;
                // The result comes back as an AiTaskDetailClickStatusBean and is handled in
                // onSuccess.
                NetWorkUtil.myAiTaskDetailClickStatus(getActivity(),taskID,this);
            }else{
                lastClickTime=currentTime;
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageRejectTaskEvent messageEvent) {
        if (messageEvent != null && !TextUtils.isEmpty(messageEvent.getMessage())&& messageEvent.getMessage()!=null) {
            String taskID = messageEvent.getMessage();
            // Not time-limited: every non-empty message sends a reject request, and the answer
            // comes back through onSuccess.
            NetWorkUtil.rejectTask(getActivity(),taskID,this);
        }
    }

    @Override
    public void onError(String msg) {
        // Shows every request error as a toast, whichever request failed.
        Tools.ShowToast(getActivity(), msg);
    }
    @Override
    public void closeRefresh() {
        // Closes the pull-to-refresh header when the network layer asks for it.
        mRefreshLayout.finishRefresh();
    }

    /**
     * 扩大 View 的触摸
     * @param view
     * @param top   往上延伸的距离
     * @param bottom   往下延伸的距离
     * @param left  往 左 延伸的距离
     * @param right 往 右 延伸的距离
     */
    public static void expandViewTouchDelegate(final View view, final int top,
                                               final int bottom, final int left, final int right) {

        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // Posted to the parent so this runs after layout. Before layout, getHitRect would
                // return empty bounds.
                Rect bounds = new Rect();
                view.setEnabled(true);
                // Bounds are in the parent's coordinates. Hit rect (10,10,50,40) grown by 100 on
                // every side gives (-90,-90,150,140).
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                // A parent holds one TouchDelegate, so calling this for a second child of the same
                // parent replaces the first one's widening.
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });

    }

    /**
     * 还原View的触摸边界
     *
     * @param view
     */
    public static void restoreViewTouchDelegate(final View view) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // An empty rectangle contains no point, so this delegate forwards no touches and
                // takes the place of any widened one on the parent.
                Rect bounds = new Rect();
                bounds.setEmpty();
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery. Without it the bus would keep a reference to this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getFgLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(Object data) {
        // Logs every result as JSON through TLogService and asks it to upload the log, whatever
        // the result type.
        TLogService.logi("HomeFragment", "onSuccess", JSONObject.toJSONString(data));
        TLogService.positiveUploadTlog("HomeFragment");
        // The four instanceof checks are independent ifs; each result matches the branch of its
        // own class.
        if (data instanceof AppUpdateBean) {
            // 此处处理升级信息
            appUpdateBean = (AppUpdateBean) data;
            // On failure only the message is shown. isNewShow stays false, so onResume and
            // onHiddenChanged will not reload; pull-to-refresh still can.
            if (!appUpdateBean.isSuccess()) {
                Toast.makeText(getActivity(), appUpdateBean.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                isNewShow = true;
                if (appUpdateBean.getData().getUpdateMode()==0){
                    colseflag=true;
                } else {
                    colseflag=false;
                }
                // The dialog is offered only when status is 0 and isHigherVersion is 1, and only
                // when isExist finds no student.apk in the app's external files directory.
                if (appUpdateBean.getData().getStatus() == 0 && appUpdateBean.getData().getIsHigherVersion() == 1){
                    if (!isExist(getActivity().getExternalFilesDir(Environment.MEDIA_MOUNTED)+ "/student.apk")){
                        dialog= Tools.NewVisionDialog(getActivity(),appUpdateBean.getData().getVersionNo(),appUpdateBean.getData().getVersionDesc(), appUpdateBean.getData().getAppPackage(),"版本号："+appUpdateBean.getData().getVersionNo(),colseflag);
                        // With the dialog up, the home request waits until it is dismissed. Every
                        // other path sets isNewDismiss and loads at once.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                isNewDismiss = true;
                                GetData();
                            }
                        });
                    }
                    else {
                        isNewDismiss = true;
                        GetData();
                    }
                }else{
                    isNewDismiss = true;
                    GetData();
                }
            }
        }
        if (data instanceof HomeBean){
            homeBean=(HomeBean) data;
            if (homeBean.isSuccess()){

                // Each load rebuilds the whole page, so sections from the previous load are
                // cleared first.
                home_L.removeAllViews();//移除旧的视图
                BannerimageUrl.clear();//图片的url数据清空
                // Banner URLs are rebuilt from scratch, in server order.
                for (int i = 0; i <homeBean.getData().getAppBannerList().size(); i++) {
                    BannerimageUrl.add(homeBean.getData().getAppBannerList().get(i).getBannerUrl());
                }

                // The logo image and name text at the top come from the result's logo and
                // gardenName.
                Glide.with(getActivity()).load(homeBean.getData().getLogo()).centerCrop().into(image);
                name.setText(homeBean.getData().getGardenName());

                // The welcome banner must come first: it needs BannerimageUrl, which was filled
                // just above.
                AddView(0);//添加学生的信息
                AddView(8);//添加音频入口
                //设置获取的任务的数据
                if (homeBean.getData().getHomeEducationTaskList()!=null&& homeBean.getData().getHomeEducationTaskList().size()!=0) {
                    myTaskList=homeBean.getData().getHomeEducationTaskList();
                    taskListBeans.clear();
                    // More than two tasks: the first two are shown, then the expand row is added
                    // and the up arrow hidden. With five tasks that gives two rows plus the expand
                    // row. With one or two tasks, all are shown and no expand row is added.
                    if (myTaskList.size()>2){
                        taskListBeans.addAll(myTaskList.subList(0,2));
                        AddView(1);
                        AddView(9);
                        taskchevron_up.setVisibility(View.GONE);
                    }else{
                        taskListBeans.addAll(myTaskList);
                        AddView(1);
                    }
                } else {
                    // Empty or null task list: a placeholder section takes the task list's place.
                    AddView(7);
                }

                // Courses go in classlist and section 3, or the empty-class section 4 is added.
                if (homeBean.getData().getClassCourseList()!=null&&homeBean.getData().getClassCourseList().size()!=0) {
                    classlist.clear();
                    classlist.addAll(homeBean.getData().getClassCourseList());
                    AddView(3);
                }else {
                    AddView(4);
                }

                // 有最近解锁的课程时弹出提示
                if (homeBean.getData().getLastUnlockedCourseDetailInfo()!=null) {
                    Dialog c_Dialog = Tools.Lock_Dialog(getActivity(), homeBean.getData().getLastUnlockedCourseDetailInfo().getCourseDetailLogo(), homeBean.getData().getLastUnlockedCourseDetailInfo().getCourseUnitName(), homeBean.getData().getLastUnlockedCourseDetailInfo().getCourseDetailName(), homeBean.getData().getLastUnlockedCourseDetailInfo().getCocosFlag());
                    start = c_Dialog.findViewById(R.id.start);
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                //验证权限
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                    Tools.Storage_Dialog(getActivity());
                                    c_Dialog.dismiss();
                                    return;
                                }
                                Intent intent = new Intent(getActivity(), ConnectionAct.class);
                                intent.putExtra("cocos", homeBean.getData().getLastUnlockedCourseDetailInfo().getCocosFlag());
                                // unitNo is the first four characters of cocosFlag, so that flag
                                // needs at least four characters.
                                intent.putExtra("unitNo", homeBean.getData().getLastUnlockedCourseDetailInfo().getCocosFlag().substring(0,4));
                                // sourceType is 0 here; the task path in the
                                // AiTaskDetailClickStatusBean branch sends 1.
                                intent.putExtra("sourceType", 0);//代表课程跳转的
                                startActivity(intent);
                                c_Dialog.dismiss();
                            }
                    });

                    colse = c_Dialog.findViewById(R.id.colse);
                    colse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing the dialog also starts a fresh home load.
                            c_Dialog.dismiss();
                            GetData();
                        }
                    });
                }
                //第 2 点 pop AI陪练教材课程
                else if (homeBean.getData().getPopEducationTaskInfoList() != null && homeBean.getData().getPopEducationTaskInfoList().size() > 0) {
                    // NewTaskActivity is started right after this list is stored in the static
                    // field.
                    getPopEducationTaskInfoList = homeBean.getData().getPopEducationTaskInfoList();
                    Intent intent = new Intent(getActivity(), NewTaskActivity.class);
                    startActivity(intent);
                }
                //第 3 点 弹出规划师
                else if (homeBean.getData().getPopPlanTeacher()) {
                    // This local dialog shadows the StudyDialog field; only the local one is used
                    // here.
                    Dialog StudyDialog = Tools.PopPlanTeacher_Dialog(getActivity(), homeBean.getData().getGardenId());
                    start = StudyDialog.findViewById(R.id.addtips);
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudyDialog.dismiss();
                            Intent intent = new Intent(getActivity(), MyWebview.class);
                            intent.putExtra("title", "我的规划师");
                            // The planner page URL carries gardenId and the token saved under
                            // "save_token", or "0" when none is stored.
                            intent.putExtra("url", Contants.WebUrl_HUIBEN + "/h5BuyCourse/cancatPlanner?fromClient=1&info=1&gardenId=" + homeBean.getData().getGardenId() + "&userToken=" + SharedPreferencesUtil.getString(getActivity(), "save_token", "0"));
                            startActivity(intent);
                        }
                    });
                    colse = StudyDialog.findViewById(R.id.colse);
                    colse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudyDialog.dismiss();
                            GetData();
                        }
                    });
                }

            }else {
                // On a failed home result, the server message is shown and the current sections
                // stay on screen.
                Tools.ShowToast(getActivity(),homeBean.getMsg());
            }
        }
        if (data instanceof AiTaskDetailClickStatusBean){
            aiTaskDetailClickStatusBean = (AiTaskDetailClickStatusBean) data;
            if (aiTaskDetailClickStatusBean.isSuccess()){
                AiTaskDetailClickStatusBean.DataBean listbean = aiTaskDetailClickStatusBean.getData();
                // The status string picks the action. "01" and "02" show an opening reminder with
                // different text and action tags, "03" opens the task after a permission check,
                // "04" toasts the server message, and any other code is shown as code:message.
                String type = listbean.getTaskDetailStatus();
                if ("01".equals(type)){
                    String content = "你尚未开通"+listbean.getCourseName()+"的AI陪练内容，开通后才能做任务哦~请联系老师开通！";
                    Tools.H_Task_Dialog(getActivity(), "开通内容提醒", content,"openitem",listbean);
                }else if ("02".equals(type)){
                    String content = "你尚未开通"+listbean.getCourseName()+"的AI陪练内容，开通后才能做任务哦~";
                    Tools.H_Task_Dialog(getActivity(), "开通内容提醒", content,"opencourse",listbean);
                }else if ("03".equals(type)){
                    //验证权限
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        Tools.Storage_Dialog(getActivity());
                        // Returns before any task screen opens when either storage permission is
                        // denied.
                        return;
                    }
                   Intent intent = new Intent(getActivity(), ConnectionAct.class);
                   intent.putExtra("cocos",listbean.getCocosFlag());
                   // Unlike the course popup, unitNo here comes straight from the bean, not from a
                   // substring of cocosFlag.
                   intent.putExtra("unitNo",listbean.getUnitNo());
                   intent.putExtra("sourceType",1);//代表课程或者任务跳转的
                   startActivity(intent);
                } else if ("04".equals(type)){
                    Tools.ShowToast(getActivity(),listbean.getTaskDetailStatusMsg());
                }else{
                    Tools.ShowToast(getActivity(),type+":"+listbean.getTaskDetailStatusMsg());
                }
            }else {
                Tools.ShowToast(getActivity(),aiTaskDetailClickStatusBean.getMsg());
            }
        }
        if (data instanceof NomalBean){
            nomalBean=(NomalBean) data;
            // A fixed success toast, or the server message on failure.
            if (nomalBean.isSuccess()){
                Tools.ShowToast(getActivity(),"操作成功");
            }else {
                Tools.ShowToast(getActivity(),nomalBean.getMsg());
            }
        }

    }
}
