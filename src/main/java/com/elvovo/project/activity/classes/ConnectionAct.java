/*
 * Shows one course's list of steps and gates entry to them on two things: the game resource
 * packages on the app's external storage must be present and current, and the learner must grant
 * audio recording. Startup starts a chain of requests whose answers all arrive in the single
 * RetrofitListener callback onSuccess: client version info, then unit video info, then unit info.
 * Each answer sets one of the flags isMain, isCommon, isInternal, isVideo or isUnit and adds that
 * package's size to totleSize. The unit answer starts the first flagged download. Each download's
 * success handler unzips its package and starts the next flagged one, in the fixed order main,
 * common, internal, video, unit. Separately, onResume loads the step list, whose status fields
 * drive clickStatus. The click and permission-result handlers open the test, report or step pages
 * once RECORD_AUDIO is granted.
 */
package com.elvovo.project.activity.classes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.util.StringUtils;

import com.alibaba.ha.adapter.service.tlog.TLogService;
import com.elvovo.project.R;
import com.elvovo.project.activity.webviews.ClassMyNewWebview;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.adapter.HuanJie_Adapter;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.ClientVersionInfoNewBean;
import com.elvovo.project.beans.HuanJieBean;
import com.elvovo.project.beans.TimeBean;
import com.elvovo.project.beans.UnitBean;
import com.elvovo.project.beans.UnitVideosBean;
import com.elvovo.project.tool.DeleteService;
import com.elvovo.project.tool.MediaService;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.FileUtils;
import com.elvovo.project.utils.LongRunningService;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.Tools;
import com.elvovo.project.utils.ZipUtils;
import com.elvovo.project.views.SeekBarCustom;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 环节界面
public class ConnectionAct extends BaseActivity implements View.OnClickListener
        , RetrofitListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Each of these two pairs shows only one member at a time. test_R and study_R open pages,
     * while test_no_R and studyno_R only pass the screen-level status to clickStatus. onSuccess
     * picks which member of each pair is visible.
     */
    private RelativeLayout test_R, test_no_R, study_R, studyno_R;
    private RecyclerView mRecyclerView;
    private HuanJie_Adapter huanJie_adapter;
    /**
     * This is the list object handed to the adapter. It is cleared and refilled from each
     * step-list response, so positions reported by onItemChildClick index the same entries as
     * huanJieBean's course link list.
     */
    private ArrayList<HuanJieBean.DataBean.CourseLinkListBean> mlist = new ArrayList<>();
    /**
     * This holds the latest step-list response. The click and permission handlers read the page
     * URLs, the course id and each step's status from it.
     */
    private HuanJieBean huanJieBean;
    private ImageView back, follower1, follower2, follower3, contentimage;
    ImageView studyno_lock_image, test_R_lock_image, iv_down, iv_fail;
    private TextView tname, name, tv_progress, tv_down_again;
    TextView tv_file_size;
    private Intent intent;
    /**
     * These are unzip targets under the app's external files directory, assigned in
     * initEventAndData. Being static, they are shared by every instance of this activity, and the
     * instance that started last sets them.
     */
    private static String unZipPath;
    private static String unZipPathInternal;
    private static String unZipPathCommon;
    private static String unZipPathVideos;
    private static String unZipPathNuit;
    /**
     * This comes from the "downloadFlag" extra. When it is true, every up-to-date test in
     * onSuccess fails at its first term, so all five packages are downloaded. It also makes back
     * call finishActivity twice.
     */
    private boolean downloadFlag;
    /**
     * This request code is used only with the storage permission request made in initEventAndData.
     */
    int REQUEST_EXTERNAL_STORAGE = 1;
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * This is true when a "game" folder exists at the root of shared external storage, not under
     * the app files directory used by the unzip paths.
     */
    boolean isHave;
    SeekBarCustom numberbar;

    private String courseDetailStatus = "";//学生课程状态
    private String courseDetailStatusMsg = "";//学生课程标题
    private String extraParam = "";
    private String title = "";//标题
    private String cocosFlag = "";//调用cocos标示
    private String unitNo = "";//单元id
    private String sourceType;
    /**
     * This is the adapter position of the last step clicked. It is kept so that case 2000 of
     * onRequestPermissionsResult can open the same step once the audio permission comes back
     * granted.
     */
    private int aindex;//数组下标
    private LinearLayout ll_down, ll_connect, ll_no_net, ll_net;
    /**
     * This is the version response kept for the whole download chain. The main, common and
     * internal download callbacks read package URLs and sizes from it after the request has
     * finished.
     */
    ClientVersionInfoNewBean clientVersionInfoBean;
    /**
     * Each flag is true when its package must be downloaded in this run. The three version
     * responses set them. Every download callback reads them to choose the next package, so they
     * describe the current chain until getClientVersionInfo runs again.
     */
    boolean isMain;
    boolean isCommon;
    boolean isInternal;
    boolean isFinish;
    boolean isUnit;
    boolean isVideo;
    /**
     * This is the handle of the download currently running. Each download method overwrites it, so
     * onDestroy cancels only the latest one.
     */
    Callback.Cancelable cancelable;
    /**
     * nowSize is the sum of the sizes of the packages this chain has already finished, and
     * totleSize is the sum of all packages flagged for download. Progress adds the running
     * package's current bytes to nowSize. Example: main 40 MB plus unit 10 MB gives a total of 50
     * MB. With main done and the unit at 5 MB, the bar shows (40+5)/50 = 90%.
     */
    long nowSize;
    long totleSize;
    private NestedScrollView scroll;
    UnitBean unitBean;
    UnitVideosBean unitVideosBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connection;
    }

    /**
     * Startup: reads the intent extras, builds the unpack paths, then starts the version chain
     * (getClientVersionInfo). The course link list is loaded separately in onResume.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initEventAndData() {
        // Registers this activity with AppManager. AppManager's finishActivity() is what the back
        // button and every failure path in the version chain call.
        AppManager.getAppManager().addActivity(this);

        isHave = BaseActivity.isExist(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "game");
        // isStoragePermissionGranted is evaluated first and itself asks for storage access when it
        // is missing. DeleteService starts only when both permissions are already held and the
        // shared "game" folder exists.
        if (isStoragePermissionGranted() && isHave) {
            startService(new Intent(this, DeleteService.class));
        }

        // The launching intent must carry extras: getExtras() returns null otherwise, and every
        // read of "unitNo", "cocos" and "downloadFlag" in this class would throw.
        downloadFlag = this.getIntent().getExtras().getBoolean("downloadFlag", false);
        unitNo = this.getIntent().getExtras().getString("unitNo", "");
        // Stored as a string because it is only ever appended to page URLs. It is "0" when the
        // extra is absent.
        sourceType = "" + this.getIntent().getExtras().getInt("sourceType", 0);
        // All package paths are built from the same app-specific root. The checks in onSuccess
        // test these same folders, so a path changed here must also change there and in the
        // download calls.
        unZipPath = getExternalFilesDir("") + "/game";
        unZipPathCommon = getExternalFilesDir("") + "/game/assets/common";
        unZipPathInternal = getExternalFilesDir("") + "/game/assets/internal";
        unZipPathVideos = getExternalFilesDir("") + "/game/video";
        isFinish = false;
        ll_down = findViewById(R.id.ll_down);
        ll_connect = findViewById(R.id.ll_connect);
        ll_no_net = findViewById(R.id.ll_no_net);
        tv_file_size = findViewById(R.id.tv_file_size);
        tv_down_again = findViewById(R.id.tv_down_again);
        ll_net = findViewById(R.id.ll_net);
        iv_fail = findViewById(R.id.iv_fail);
        iv_down = findViewById(R.id.iv_down);
        numberbar = findViewById(R.id.seekbar);
        tv_progress = findViewById(R.id.tv_progress);
        scroll = findViewById(R.id.scroll);
        // This sets only the starting panel. ll_no_net is later reused by every download and unzip
        // failure, with iv_fail switched to the matching icon.
        if (Tools.isNetworkConnected(this)) {
            ll_no_net.setVisibility(View.GONE);
            ll_net.setVisibility(View.VISIBLE);
        } else {
            ll_no_net.setVisibility(View.VISIBLE);
            ll_net.setVisibility(View.GONE);
        }
        // The retry button reruns the whole version chain, which recomputes every flag and both
        // size totals.
        tv_down_again.setOnClickListener(this);

        follower1 = findViewById(R.id.follower1);
        follower2 = findViewById(R.id.follower2);
        follower3 = findViewById(R.id.follower3);
        tname = findViewById(R.id.tname);
        name = findViewById(R.id.name);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        test_R = findViewById(R.id.test_R);
        test_R.setOnClickListener(this);
        test_no_R = findViewById(R.id.test_no_R);
        test_no_R.setOnClickListener(this);
        test_R_lock_image = findViewById(R.id.test_R_lock_image);
        contentimage = findViewById(R.id.contentimage);
        study_R = findViewById(R.id.study_R);
        study_R.setOnClickListener(this);
        studyno_R = findViewById(R.id.studyno_R);
        studyno_R.setOnClickListener(this);
        studyno_lock_image = findViewById(R.id.studyno_lock_image);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds spacing of qb_px_16 between rows through NewSpaceItemDecoration.
        mRecyclerView.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_16)));
        huanJie_adapter = new HuanJie_Adapter();
        // The adapter is bound to mlist, which stays empty until the first step-list response
        // refills it.
        huanJie_adapter.setNewData(mlist);
        mRecyclerView.setAdapter(huanJie_adapter);

        huanJie_adapter.setOnItemChildClickListener(this);
        // Only the assets prefix at this point. The cocos folder name is appended below.
        unZipPathNuit = getExternalFilesDir("") + "/game/assets/";

        //下载loading
        int screenWidth = Tools.getScreenWidth(ConnectionAct.this, 0);
        // The loading GIF is a square one third of the screen width; for example, a 1080 px wide
        // screen gives 360 x 360 px.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
        iv_down.setLayoutParams(params);
        Glide.with(this)
                .asGif()
                .load(R.drawable.honey)
                .centerCrop()
                .into(iv_down);

        // This completes the unit's unzip target. For example, a cocos extra of "u1" gives
        // <files>/game/assets/u1, the same folder the unit check in onSuccess tests.
        unZipPathNuit = unZipPathNuit + this.getIntent().getExtras().getString("cocos", "");
        // Storage access is requested every time the screen is created, whatever
        // isStoragePermissionGranted already found.
        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

        // Starts the version chain. Its first answer reaches onSuccess as a
        // ClientVersionInfoNewBean.
        NetWorkUtil.getClientVersionInfo(ConnectionAct.this, ConnectionAct.this);
    }


    /**
     * On API 23 and above this returns true only when both read and write storage are granted.
     * Otherwise it requests both with code 1 and returns false. Below API 23, permissions are
     * granted at install, so it always returns true.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readpermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int writepermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readpermissionCheck == PackageManager.PERMISSION_GRANTED && writepermissionCheck == PackageManager.PERMISSION_GRANTED) {
                Log.v("juno", "Permission is granted");
                return true;
            } else {
                Log.v("juno", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("juno", "Permission is granted");
            return true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The step list is reloaded on every resume, so statuses and lock icons refresh after
        // returning from a test, report or step page.
        GetData();

        // Clears MusicDetailActivity's static play flag. If MediaService's player is playing, it
        // sends MediaService the stop command as an intent extra.
        MusicDetailActivity.MusicPlay = false;
        if (MediaService.play != null && MediaService.play.isPlaying()) {
            Intent intent = new Intent(this, MediaService.class);
            intent.putExtra(MediaService.CMD, MediaService.MUSICSTOP);
            startService(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the running download keeps its success handler from unzipping or starting the
        // next package after the screen is gone.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    private void GetData() {
        // The request is keyed by the cocos extra, and its answer arrives in onSuccess as a
        // HuanJieBean.
        NetWorkUtil.GetHuanJieList(ConnectionAct.this, this.getIntent().getExtras().getString("cocos", ""), ConnectionAct.this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // When downloadFlag is set, finishActivity is called a second time as well.
                AppManager.getAppManager().finishActivity();
                if (downloadFlag) {
                    AppManager.getAppManager().finishActivity();
                }
                break;
            case R.id.study_R:
                // The dialog carries the request code that the result handler dispatches on.
                if (ContextCompat.checkSelfPermission(ConnectionAct.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    Tools.Record_Dialog(ConnectionAct.this, 1001);
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
                    return;
                }

                intent = new Intent(this, MyWebview.class);
                // The appended part starts with "&", so the report URL is expected to already
                // carry a query string.
                intent.putExtra("url", huanJieBean.getData().getReportCallUrl() + "&sourceType=" + sourceType);
                intent.putExtra("title", "");
                intent.putExtra("id", huanJieBean.getData().getId());
                startActivity(intent);
                break;
            case R.id.studyno_R:
                //环节申请权限
                if (ContextCompat.checkSelfPermission(ConnectionAct.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    Tools.Record_Dialog(ConnectionAct.this, 1002);
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1002);
                    return;
                }
                // clickStatus's return value is ignored here. For status "04" it returns true
                // without showing anything, so this button then does nothing visible.
                clickStatus(courseDetailStatus, courseDetailStatusMsg, extraParam, title);
                break;
            case R.id.test_R:
                // The same permission flow as study_R, with code 1000. On API 23 and above, the
                // test page is opened from case 1000 of onRequestPermissionsResult rather than
                // below.
                if (ContextCompat.checkSelfPermission(ConnectionAct.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    Tools.Record_Dialog(ConnectionAct.this, 1000);
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1000);
                    return;
                }
                if (TextUtils.isEmpty(huanJieBean.getData().getCocosCallTestUrl())) {
                    showToast("资源链接为空！");
                    return;
                }
                // LongRunningService is started with a TimeBean command, flag 0 and time 5, before
                // each game page opens. The other three game-page launches in this class do the
                // same.
                intent = new Intent(this, LongRunningService.class);
                TimeBean timeBean = new TimeBean();
                timeBean.setFlag(0);
                timeBean.setTime(5);
                intent.putExtra("command", timeBean);
                startService(intent);

                // The URL is the test URL plus device type, the stored deviceToken (empty when
                // none is saved) and sourceType. For example, "…?a=1" becomes
                // "…?a=1&deviceType=android&deviceToken=…&sourceType=0".
                String url = huanJieBean.getData().getCocosCallTestUrl() + "&deviceType=android&deviceToken=" + SharedPreferencesUtil.getString(ConnectionAct.this, "deviceToken", "") + "&sourceType=" + sourceType;
                intent = new Intent(this, ClassMyNewWebview.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                intent.putExtra("id", huanJieBean.getData().getId());
                // cocosFlag comes from the last step-list response, while unitNo comes from the
                // launching extras.
                intent.putExtra("cocos", cocosFlag);
                intent.putExtra("unitNo", unitNo);
                startActivity(intent);
                break;
            case R.id.test_no_R:
                if (ContextCompat.checkSelfPermission(ConnectionAct.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    Tools.Record_Dialog(ConnectionAct.this, 1002);
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1002);
                    return;
                }
                clickStatus(courseDetailStatus, courseDetailStatusMsg, extraParam, title);
                break;
            case R.id.tv_down_again:
                // Retry after a download or unzip failure reruns the full chain from the version
                // request.
                NetWorkUtil.getClientVersionInfo(ConnectionAct.this, ConnectionAct.this);
                break;
        }
    }

    /**
     * 根据环节状态提示，正常学习时返回 true
     *
     * @param courseDetailStatus          学生课程状态
     * @param courseDetailStatusMsg       状态信息
     */
    private boolean clickStatus(String courseDetailStatus, String courseDetailStatusMsg, String extraParam, String title) {
        // A blank status is rejected before any code is compared. Each known code other than "04"
        // shows a toast or an H_Dialog, plays a numbered sound through Tools.PlayVioce, and
        // returns false.
        if (StringUtils.isBlank(courseDetailStatus)) {
            Tools.ShowToast(this, "环节状态为空");
            return false;
        }
        if ("04".equals(courseDetailStatus)) {//正常学习
            return true;

        } else if ("05".equals(courseDetailStatus)) {//未上课
            // The fourth H_Dialog argument names the action the dialog offers. extraParam and
            // title from the same status are passed along with it.
            Tools.H_Dialog(this, "提示", courseDetailStatusMsg, "untime", extraParam, title);
            Tools.PlayVioce(2, this);
            return false;
        } else if ("02".equals(courseDetailStatus)) {//已下课
            Tools.ShowToast(this, courseDetailStatusMsg);
            Tools.PlayVioce(3, this);
            return false;
        } else if ("03".equals(courseDetailStatus)) {//已请假
            Tools.ShowToast(this, courseDetailStatusMsg);
            Tools.PlayVioce(4, this);
            return false;
        } else if ("01".equals(courseDetailStatus)) {//未开课
            Tools.ShowToast(this, courseDetailStatusMsg);
            Tools.PlayVioce(1, this);
            return false;
        } else if ("10".equals(courseDetailStatus)) {//去开课
            Tools.H_Dialog(this, "提示", courseDetailStatusMsg, "opencourse", extraParam, title);
            Tools.PlayVioce(1, this);
            return false;
        } else if ("11".equals(courseDetailStatus)) {
            Tools.H_Dialog(this, "提示", courseDetailStatusMsg, "contactteacher", extraParam, title);
            Tools.PlayVioce(6, this);
            return false;
        } else if ("12".equals(courseDetailStatus)) {
            Tools.H_Dialog(this, "提示", courseDetailStatusMsg, "planteacher", extraParam, title);
            Tools.PlayVioce(7, this);
            return false;
        }
        // Unrecognised codes are logged and uploaded through TLogService, then shown raw. For
        // example, status "99" with message "x" gives the toast "99:x", and the method returns
        // false.
        TLogService.loge("ConnectionAct", "clickStatus", courseDetailStatus + ":" + courseDetailStatusMsg);
        TLogService.positiveUploadTlog("ConnectionAct");
        Tools.ShowToast(this, courseDetailStatus + ":" + courseDetailStatusMsg);
        return false;
    }


    @Override
    public void onSuccess(Object data) {
        // One callback serves all four requests, and each block below tests a different bean type,
        // so only the block for this answer's class runs.
        if (data instanceof HuanJieBean) {
            huanJieBean = (HuanJieBean) data;
            if (huanJieBean.isSuccess()) {
                name.setText(huanJieBean.getData().getBasicCourseName());
                tname.setText(huanJieBean.getData().getNodesName());
                // A learningSpeed of 0 to 3 lights that many of the three follower icons. Any
                // other value leaves the icons as they were.
                if (huanJieBean.getData().getLearningSpeed() == 0) {
                    follower1.setImageDrawable(getResources().getDrawable(R.mipmap.unselectfollwer));
                    follower2.setImageDrawable(getResources().getDrawable(R.mipmap.unselectfollwer));
                    follower3.setImageDrawable(getResources().getDrawable(R.mipmap.unselectfollwer));
                } else if (huanJieBean.getData().getLearningSpeed() == 1) {
                    follower1.setImageDrawable(getResources().getDrawable(R.mipmap.selectfollwer));
                    follower2.setImageDrawable(getResources().getDrawable(R.mipmap.unselectfollwer));
                    follower3.setImageDrawable(getResources().getDrawable(R.mipmap.unselectfollwer));
                } else if (huanJieBean.getData().getLearningSpeed() == 2) {
                    follower1.setImageDrawable(getResources().getDrawable(R.mipmap.selectfollwer));
                    follower2.setImageDrawable(getResources().getDrawable(R.mipmap.selectfollwer));
                    follower3.setImageDrawable(getResources().getDrawable(R.mipmap.unselectfollwer));
                } else if (huanJieBean.getData().getLearningSpeed() == 3) {
                    follower1.setImageDrawable(getResources().getDrawable(R.mipmap.selectfollwer));
                    follower2.setImageDrawable(getResources().getDrawable(R.mipmap.selectfollwer));
                    follower3.setImageDrawable(getResources().getDrawable(R.mipmap.selectfollwer));
                }
                // The list is cleared and refilled in place before setNewData, so the adapter
                // keeps the same list object it was given at startup.
                mlist.clear();
                mlist.addAll(huanJieBean.getData().getCourseLinkList());
                huanJie_adapter.setNewData(mlist);
                // This layout depends only on the test status. The status block below overrides it when
                // the course status is not "04".
                if (huanJieBean.getData().isFinishTestStatus()) {//交了评估
                    contentimage.setVisibility(View.VISIBLE);
                    study_R.setVisibility(View.VISIBLE);
                    studyno_R.setVisibility(View.GONE);
                    studyno_lock_image.setVisibility(View.GONE);
                    test_R_lock_image.setVisibility(View.GONE);
                    test_R.setVisibility(View.VISIBLE);
                    test_no_R.setVisibility(View.GONE);
                } else {
                    contentimage.setVisibility(View.GONE);
                    study_R.setVisibility(View.GONE);
                    studyno_R.setVisibility(View.VISIBLE);
                    studyno_lock_image.setVisibility(View.VISIBLE);
                    test_R_lock_image.setVisibility(View.GONE);
                    test_R.setVisibility(View.VISIBLE);
                    test_no_R.setVisibility(View.GONE);
                }
                // These status fields are what the locked buttons and case 1002 of
                // onRequestPermissionsResult later pass to clickStatus.
                cocosFlag = huanJieBean.getData().getCocosFlag();//调用cocos标示
                courseDetailStatus = huanJieBean.getData().getStatusVO().getCourseDetailStatus();//学生课程状态
                courseDetailStatusMsg = huanJieBean.getData().getStatusVO().getCourseDetailStatusMsg();//学生课程标题
                extraParam = huanJieBean.getData().getStatusVO().getExtraParam();
                title = huanJieBean.getData().getStatusVO().getTitle();//标题
                // Comparing with the literal's equals means a null status also counts as not
                // normal and locks both buttons.
                if (!"04".equals(courseDetailStatus)) {//非正常状态
                    test_R.setVisibility(View.GONE);
                    test_no_R.setVisibility(View.VISIBLE);
                    test_R_lock_image.setVisibility(View.VISIBLE);
                    contentimage.setVisibility(View.GONE);
                    contentimage.setVisibility(View.GONE);
                    study_R.setVisibility(View.GONE);
                    studyno_R.setVisibility(View.VISIBLE);
                    studyno_lock_image.setVisibility(View.VISIBLE);
                }

            } else {
                showToast(huanJieBean.getMsg());
            }
        }

        if (data instanceof ClientVersionInfoNewBean) {
            clientVersionInfoBean = (ClientVersionInfoNewBean) data;
            if (clientVersionInfoBean.isSuccess()) {
                // Both totals restart here because every download error calls getClientVersionInfo
                // again, which reruns the whole chain: version info, then unit video info,
                // then unit info. totleSize is then built up across those three responses,
                // so they must arrive in this order.
                totleSize = 0;//全部大小
                nowSize = 0;//已下载完成的大小
                // A package counts as current only when downloadFlag is off, its folder exists,
                // and the server version equals the stored one. For example, stored "1.2" against
                // server "1.3" sets isMain and adds main's fileSize to totleSize.
                if (!downloadFlag && isExist(getExternalFilesDir("") + "/game") && clientVersionInfoBean.getData().getMainVersion().getVersionNo().equals(SharedPreferencesUtil.getString(this, "MainVersionNo", ""))) {
                    isMain = false;
                } else {
                    isMain = true;
                    totleSize = totleSize + clientVersionInfoBean.getData().getMainVersion().getFileSize();
                }
                if (!downloadFlag && isExist(getExternalFilesDir("") + "/game/assets/common") && clientVersionInfoBean.getData().getCommonVersion().getVersionNo().equals(SharedPreferencesUtil.getString(this, "CommonVersionNo", ""))) {
                    isCommon = false;
                } else {
                    isCommon = true;
                    totleSize = totleSize + clientVersionInfoBean.getData().getCommonVersion().getFileSize();
                }
                // Internal is judged by folder presence alone. No version number is compared here
                // or stored by downloadIn.
                if (!downloadFlag && isExist(getExternalFilesDir("") + "/game/assets/internal")) {
                    isInternal = false;
                } else {
                    isInternal = true;
                    totleSize = totleSize + clientVersionInfoBean.getData().getExtraVersion().getFileSize();
                }
                // If any of the three package URLs is empty, the screen closes and the chain stops
                // before the video request.
                if (TextUtils.isEmpty(clientVersionInfoBean.getData().getMainVersion().getPackageUrl()) || TextUtils.isEmpty(clientVersionInfoBean.getData().getCommonVersion().getPackageUrl()) || TextUtils.isEmpty(clientVersionInfoBean.getData().getExtraVersion().getPackageUrl())) {
                    showToast("未获取到资源地址");
                    AppManager.getAppManager().finishActivity();
                } else {
                    // The stored video version is read under the key unitNo + "VideoVersionNo"
                    // (unitNo "7" gives "7VideoVersionNo"). Tools.getNotNull is applied to it
                    // before it is sent.
                    NetWorkUtil.getClientUnitVideoVersionInfo(ConnectionAct.this, this.getIntent().getExtras().getString("unitNo", ""), Tools.getNotNull(SharedPreferencesUtil.getString(this, this.getIntent().getExtras().getString("unitNo", "") + "VideoVersionNo", "")), ConnectionAct.this);
                }
            } else {
                // A failed version response closes the screen. Since every download error reruns
                // this request, a later failure here also closes it.
                AppManager.getAppManager().finishActivity();
            }
        }

        if (data instanceof UnitVideosBean) {
            unitVideosBean = (UnitVideosBean) data;
            if (unitVideosBean.isSuccess()) {
                // A response without a video resource version closes the screen, and no unit
                // request is made.
                if (unitVideosBean.getData().getVideoResourceVersion() == null) {
                    showToast("未获取到资源地址");
                    AppManager.getAppManager().finishActivity();
                } else {
                    // This uses the same three-part test as the other packages, against game/video
                    // and the unitNo-based key that downloadVideos writes.
                    if (!downloadFlag && isExist(getExternalFilesDir("") + "/game/video") && unitVideosBean.getData().getVideoResourceVersion().getVersionNo().equals(SharedPreferencesUtil.getString(this, this.getIntent().getExtras().getString("unitNo", "") + "VideoVersionNo", ""))) {
                        isVideo = false;
                    } else {
                        isVideo = true;
                        totleSize += unitVideosBean.getData().getVideoResourceVersion().getFileSize();
                    }

                    if (TextUtils.isEmpty(unitVideosBean.getData().getVideoResourceVersion().getPackageUrl())) {
                        showToast("未获取到资源地址");
                        AppManager.getAppManager().finishActivity();
                    } else {
                        // The unit request is keyed by the cocos extra, and its answer arrives as
                        // a UnitBean.
                        NetWorkUtil.getClientUnitVersionInfo(ConnectionAct.this, this.getIntent().getExtras().getString("cocos", ""), ConnectionAct.this);
                    }
                }
            } else {
                AppManager.getAppManager().finishActivity();
            }
        }

        if (data instanceof UnitBean) {
            unitBean = (UnitBean) data;
            if (unitBean.isSuccess()) {
                // The unit test uses the folder game/assets/<cocos> and the key cocos +
                // "UnitVersionNo", both the same ones downloadUnit unzips to and writes.
                if (!downloadFlag && isExist(getExternalFilesDir("") + "/game/assets/" + this.getIntent().getExtras().getString("cocos", "")) && unitBean.getData().getCurrentVersionNo().equals(SharedPreferencesUtil.getString(this, this.getIntent().getExtras().getString("cocos", "") + "UnitVersionNo", ""))) {
                    isUnit = false;
                } else {
                    isUnit = true;
                    totleSize = totleSize + unitBean.getData().getFileSize();
                }

                // The return skips the panel switching and every download, so nothing is fetched
                // when the unit URL is missing.
                if (TextUtils.isEmpty(unitBean.getData().getCurrentVersionUrl())) {
                    showToast("未获取到资源地址");
                    AppManager.getAppManager().finishActivity();
                    return;
                }
                //有需要下载的包
                if (isMain || isCommon || isInternal || isVideo || isUnit) {
                    // While any package is pending, the download panel replaces the course
                    // content. When nothing is pending, the content shows at once.
                    scroll.setVisibility(View.GONE);
                    ll_connect.setVisibility(View.GONE);
                    ll_down.setVisibility(View.VISIBLE);
                } else {
                    ll_down.setVisibility(View.GONE);
                    scroll.setVisibility(View.VISIBLE);
                    ll_connect.setVisibility(View.VISIBLE);
                }

                // totleSize is final only here, after all three responses. It reads 0 when every
                // package is current.
                tv_file_size.setText("" + FileUtils.getPrintSize(totleSize));
                System.out.println("---------------isMain======" + isMain);
                System.out.println("---------------isCommon======" + isCommon);
                System.out.println("---------------isInternal======" + isInternal);
                System.out.println("---------------isVideo======" + isVideo);
                System.out.println("---------------isUnit======" + isUnit);
                //下载主包
                ll_no_net.setVisibility(View.GONE);
                ll_net.setVisibility(View.VISIBLE);
                iv_down.setVisibility(View.VISIBLE);
                numberbar.setVisibility(View.VISIBLE);
                tv_progress.setVisibility(View.VISIBLE);
                // Main must come first because it unzips into game/, and every later package is
                // unpacked inside game/assets or game/video.
                if (isMain) {
                    downloadMain(clientVersionInfoBean.getData()
                            .getMainVersion().getPackageUrl(), getExternalFilesDir("")
                            + "/game.zip");
                } else {
                    //下载工程包
                    if (isExist(getExternalFilesDir("") + "/game/assets")) {
                        // From here on, the same cascade as in the download handlers picks the
                        // first true flag in the order common, internal, video, unit. The
                        // remaining packages are then started by each download's onSuccess.
                        if (isCommon) {
                            downloadCommon(clientVersionInfoBean.getData()
                                    .getCommonVersion().getPackageUrl(), getExternalFilesDir("")
                                    + "/game/assets/common.zip");
                        } else {
                            //下载工程包
                            if (isInternal) {
                                downloadIn(clientVersionInfoBean.getData().getExtraVersion()
                                        .getPackageUrl(), getExternalFilesDir(
                                        "") + "/game/assets/internel.zip");
                            } else {
                                //下载视频包
                                if (isVideo) {
                                    downloadVideos(unitVideosBean.getData().getVideoResourceVersion().getPackageUrl(), getExternalFilesDir(
                                            "") + "/game/video.zip");
                                } else {
                                    //下载本关卡
                                    if (isUnit) {
                                        downloadUnit(unitBean.getData().getCurrentVersionUrl(), getExternalFilesDir(
                                                "")
                                                + "/game/assets/"
                                                + this.getIntent().getExtras()
                                                .getString("cocos", "") + ".zip"
                                        );
                                    }
                                }
                            }
                        }
                    } else {
                        // Main counts as current but game/assets is missing, so no download is
                        // started by this response.
                        showToast("解压失败");
                    }
                }

            } else {
                AppManager.getAppManager().finishActivity();
            }
        }
    }

    //下载主工程包
    public void downloadMain(final String mDownloadUrl, final String Installpath) {
        // Fetches the main zip into Installpath with xUtils. If external storage is not mounted,
        // nothing is requested and no callback runs, so the chain stalls.
        Log.i("mDownloadUrl===", mDownloadUrl);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            RequestParams params = new RequestParams(mDownloadUrl);
            params.setSaveFilePath(Installpath);
            //自动为文件命名
            params.setAutoRename(true);
            Log.i("ddd", Installpath);
            // The handle is stored so that onDestroy can cancel this request.
            cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    Log.i(mDownloadUrl + "---======", "下载成功");
                    Log.i("Installpath===", Installpath);

                    try {

                        // Main unzips into game/, and then game/assets must exist, since common,
                        // internal and the unit are all unpacked beneath it.
                        if (ZipUtils.UnZipFolderFinish(Installpath, unZipPath)
                                && isExist(getExternalFilesDir("") + "/game/assets")) {

                            //下载工程包
                            if (isCommon) {
                                downloadCommon(clientVersionInfoBean.getData()
                                        .getCommonVersion().getPackageUrl(), getExternalFilesDir(
                                        "") + "/game/assets/common.zip");
                            } else {
                                //下载工程包
                                if (isInternal) {
                                    downloadIn(clientVersionInfoBean.getData().getExtraVersion()
                                            .getPackageUrl(), getExternalFilesDir(
                                            "") + "/game/assets/internel.zip");
                                } else {
                                    //下载视频包
                                    if (isVideo) {
                                        downloadVideos(unitVideosBean.getData().getVideoResourceVersion().getPackageUrl(), getExternalFilesDir(
                                                "") + "/game/video.zip");
                                    } else {
                                        if (isUnit) {
                                            //下载本关卡
                                            downloadUnit(unitBean.getData().getCurrentVersionUrl(), getExternalFilesDir(
                                                    "")
                                                    + "/game/assets/"
                                                    + ConnectionAct.this.getIntent().getExtras()
                                                    .getString("cocos", "") + ".zip");
                                        }
                                    }
                                }
                            }
                            // With nothing left to fetch after main, the download panel gives way
                            // to the course content.
                            if (!isCommon && !isInternal && !isVideo && !isUnit) {
                                ll_down.setVisibility(View.GONE);
                                scroll.setVisibility(View.VISIBLE);
                                ll_connect.setVisibility(View.VISIBLE);
                            }
                            // The version number is saved only after a successful unpack, so an
                            // interrupted or failed install leaves the old number and the version
                            // check fetches main again.
                            SharedPreferencesUtil.putString(ConnectionAct.this, "MainVersionNo", clientVersionInfoBean.getData().getMainVersion().getVersionNo());

                        } else {
                            // Clearing the stored number makes the version comparison fail
                            // next time, so main is downloaded again.
                            SharedPreferencesUtil.putString(ConnectionAct.this, "MainVersionNo", "");
                            // A failed unzip shows the failure panel with the unpack icon and
                            // starts nothing further. The user continues with tv_down_again.
                            ll_no_net.setVisibility(View.VISIBLE);
                            ll_net.setVisibility(View.GONE);
                            iv_fail.setImageResource(R.mipmap.icon_unpack_failed);
                        }
                    } catch (Exception e) {
                        // An exception from unzipping or from starting the next download is only
                        // printed. The chain stops at this point.
                        e.printStackTrace();
                    }
                    // Main's size is counted as finished even when unzipping failed. Any rerun
                    // resets nowSize to 0 anyway.
                    nowSize = nowSize + clientVersionInfoBean.getData()
                            .getMainVersion().getFileSize();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A download error resets the bar and reruns the version chain. That
                    // recomputes every flag from the stored version numbers and restarts from the
                    // first package still out of date.
                    Log.i(mDownloadUrl + "---======", "下载失败============" + ex.getMessage());
                    ll_no_net.setVisibility(View.VISIBLE);
                    ll_net.setVisibility(View.GONE);
                    iv_fail.setImageResource(R.mipmap.icon_down_fail);
                    numberbar.setProgress(0);
                    tv_progress.setText("0%");
                    NetWorkUtil.getClientVersionInfo(ConnectionAct.this, ConnectionAct.this);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.i(mDownloadUrl + "---======", "取消下载===" + cex.getMessage());
                }

                @Override
                public void onFinished() {
                    // Logs the end of the request together with the current network state.
                    Log.i(mDownloadUrl + "---======", "结束下载" + Tools.isNetworkConnected(ConnectionAct.this));
                }

                @Override
                public void onWaiting() {
                    Log.i(mDownloadUrl + "---======", "等待下载");
                }

                @Override
                public void onStarted() {
                    Log.i(mDownloadUrl + "---======", "开始下载");
                    // Switches back to the normal panel in case a previous failure left the
                    // failure panel showing.
                    ll_net.setVisibility(View.VISIBLE);
                    ll_no_net.setVisibility(View.GONE);
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    Log.i("ddd", "正在下载中......" + total + "----" + current + "=====");
                    // Progress covers all packages in the chain, not just this one. If totleSize
                    // is 0, the double division gives Infinity or NaN, and the int cast turns
                    // these into Integer.MAX_VALUE ("100%") or 0.
                    int percent = (int) ((1.0 * (nowSize + current) / (1.0 * totleSize)) * 100);

                    // Out-of-range values update only the text. The bar keeps its last in-range
                    // position.
                    if (percent < 0) {
                        tv_progress.setText("0%");
                    } else if (percent > 100) {
                        tv_progress.setText("100%");
                    } else {
                        numberbar.setProgress(percent);
                        tv_progress.setText(percent + "%");
                    }
                }
            });
        }
    }

    //下载common
    public void downloadCommon(final String mDownloadUrl, final String Installpath) {
        // Has the same shape as downloadMain, but unzips into game/assets/common without checking
        // for game/assets first. It stores CommonVersionNo only after a successful unzip.
        Log.i("mDownloadUrl===", mDownloadUrl);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            RequestParams params = new RequestParams(mDownloadUrl);
            params.setSaveFilePath(Installpath);
            //自动为文件命名
            params.setAutoRename(true);
            Log.i("ddd", Installpath);
            cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    Log.i(mDownloadUrl + "---======", "下载成功");
                    Log.i("Installpath===", Installpath);

                    try {

                        // Common unpacks into game/assets/common. The folder the version check looks for must
                        // be the same path.
                        if (ZipUtils.UnZipFolderFinish(Installpath, unZipPathCommon)) {
                            //下载工程包
                            if (isInternal) {
                                downloadIn(clientVersionInfoBean.getData().getExtraVersion()
                                        .getPackageUrl(), getExternalFilesDir(
                                        "") + "/game/assets/internel.zip");
                            } else {
                                //下载视频包
                                if (isVideo) {
                                    downloadVideos(unitVideosBean.getData().getVideoResourceVersion().getPackageUrl(), getExternalFilesDir(
                                            "") + "/game/video.zip");
                                } else {
                                    if (isUnit) {
                                        //下载本关卡
                                        downloadUnit(unitBean.getData().getCurrentVersionUrl(), getExternalFilesDir(
                                                "")
                                                + "/game/assets/"
                                                + ConnectionAct.this.getIntent().getExtras()
                                                .getString("cocos", "") + ".zip");
                                    }
                                }
                            }
                            // With nothing left after common, the download panel gives way to the
                            // course content.
                            if (!isInternal && !isVideo && !isUnit) {
                                ll_down.setVisibility(View.GONE);
                                scroll.setVisibility(View.VISIBLE);
                                ll_connect.setVisibility(View.VISIBLE);
                            }
                            // The version is written after the next download has been started. An
                            // exception in that step therefore skips this write, and common is
                            // fetched again on the next run.
                            SharedPreferencesUtil.putString(ConnectionAct.this, "CommonVersionNo", clientVersionInfoBean.getData().getCommonVersion().getVersionNo());
                        } else {
                            ll_no_net.setVisibility(View.VISIBLE);
                            ll_net.setVisibility(View.GONE);
                            iv_fail.setImageResource(R.mipmap.icon_unpack_failed);
                            // Clearing the stored number makes the next version check flag common
                            // again.
                            SharedPreferencesUtil.putString(ConnectionAct.this, "CommonVersionNo", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Common's size is added after the next download was started. That download's
                    // progress callbacks come later, so they include this amount.
                    nowSize = nowSize + clientVersionInfoBean.getData()
                            .getCommonVersion().getFileSize();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(mDownloadUrl + "---======", "下载失败============" + ex.getMessage());
                    ll_no_net.setVisibility(View.VISIBLE);
                    ll_net.setVisibility(View.GONE);
                    iv_fail.setImageResource(R.mipmap.icon_down_fail);
                    numberbar.setProgress(0);
                    tv_progress.setText("0%");
                    // As with main, an error reruns the chain from the version request.
                    NetWorkUtil.getClientVersionInfo(ConnectionAct.this, ConnectionAct.this);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.i(mDownloadUrl + "---======", "取消下载" + cex.getMessage());
                }

                @Override
                public void onFinished() {
                    Log.i(mDownloadUrl + "---======", "结束下载");
                }

                @Override
                public void onWaiting() {
                    Log.i(mDownloadUrl + "---======", "等待下载");
                }

                @Override
                public void onStarted() {
                    Log.i(mDownloadUrl + "---======", "开始下载");
                    ll_no_net.setVisibility(View.GONE);
                    ll_net.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    Log.i("ddd", "正在下载中......" + total + "----" + current + "=====");
                    int percent = (int) ((1.0 * (nowSize + current) / (1.0 * totleSize)) * 100);

                    if (percent < 0) {
                        tv_progress.setText("0%");
                    } else if (percent > 100) {
                        tv_progress.setText("100%");
                    } else {
                        numberbar.setProgress(percent);
                        tv_progress.setText(percent + "%");
                    }
                }
            });
        }
    }


    //下载internel.zip
    public void downloadIn(final String mDownloadUrl, final String Installpath) {
        // Unzips into game/assets/internal and stores no version number, because the check in
        // onSuccess looks only for that folder.
        Log.i("mDownloadUrl===", mDownloadUrl);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            RequestParams params = new RequestParams(mDownloadUrl);
            params.setSaveFilePath(Installpath);
            //自动为文件命名
            params.setAutoRename(true);
            Log.i("ddd", Installpath);
            cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    Log.i(mDownloadUrl + "---======", "下载成功");
                    Log.i("Installpath===", Installpath);
                    try {
                        // A successful unzip creates the internal folder, which is all the next
                        // run's check needs to treat it as current.
                        if (ZipUtils.UnZipFolderFinish(Installpath, unZipPathInternal)) {
                            //下载视频包
                            if (isVideo) {
                                downloadVideos(unitVideosBean.getData().getVideoResourceVersion().getPackageUrl(), getExternalFilesDir(
                                        "") + "/game/video.zip");
                            } else {
                                if (isUnit) {
                                    //下载本关卡
                                    downloadUnit(unitBean.getData().getCurrentVersionUrl(), getExternalFilesDir(
                                            "")
                                            + "/game/assets/"
                                            + ConnectionAct.this.getIntent().getExtras()
                                            .getString("cocos", "") + ".zip");
                                }
                            }
                            // With neither video nor the unit pending, the download panel gives
                            // way to the course content.
                            if (!isVideo && !isUnit) {
                                ll_down.setVisibility(View.GONE);
                                scroll.setVisibility(View.VISIBLE);
                                ll_connect.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The failure panel appears, but nothing is cleared, because internal
                            // has no stored version.
                            ll_no_net.setVisibility(View.VISIBLE);
                            ll_net.setVisibility(View.GONE);
                            iv_fail.setImageResource(R.mipmap.icon_unpack_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Internal's size comes from the extra version entry of the first response.
                    nowSize = nowSize + clientVersionInfoBean.getData()
                            .getExtraVersion().getFileSize();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(mDownloadUrl + "---======", "下载失败============" + ex.getMessage());
                    numberbar.setProgress(0);
                    tv_progress.setText("0%");
                    iv_fail.setImageResource(R.mipmap.icon_down_fail);
                    // The version chain is rerun before the failure panel is shown. The new
                    // request does not answer until this callback returns, so the ordering has no
                    // effect on the panel.
                    NetWorkUtil.getClientVersionInfo(ConnectionAct.this, ConnectionAct.this);
                    ll_no_net.setVisibility(View.VISIBLE);
                    ll_net.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.i(mDownloadUrl + "---======", "取消下载" + cex.getMessage());
                }

                @Override
                public void onFinished() {
                    Log.i(mDownloadUrl + "---======", "结束下载");
                }

                @Override
                public void onWaiting() {
                    Log.i(mDownloadUrl + "---======", "等待下载");
                }

                @Override
                public void onStarted() {
                    Log.i(mDownloadUrl + "---======", "开始下载");
                    ll_net.setVisibility(View.VISIBLE);
                    ll_no_net.setVisibility(View.GONE);
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    Log.i("ddd", "正在下载中......" + total + "----" + current + "=====");
                    int percent = (int) ((1.0 * (nowSize + current) / (1.0 * totleSize)) * 100);
                    if (percent < 0) {
                        tv_progress.setText("0%");
                    } else if (percent > 100) {
                        tv_progress.setText("100%");
                    } else {
                        numberbar.setProgress(percent);
                        tv_progress.setText(percent + "%");
                    }
                }
            });
        }
    }

    //下载视频包
    public void downloadVideos(final String mDownloadUrl, final String Installpath) {
        // Unzips into game/video and stores the version under unitNo + "VideoVersionNo". Unlike
        // the other packages, an exception here also clears that version.
        Log.i("mDownloadUrl===", mDownloadUrl);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            RequestParams params = new RequestParams(mDownloadUrl);
            params.setSaveFilePath(Installpath);
            //自动为文件命名
            params.setAutoRename(true);
            Log.i("ddd", Installpath);
            cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    Log.i(mDownloadUrl + "---======", "下载成功");
                    Log.i("Installpath===", Installpath);
                    try {

                        if (ZipUtils.UnZipFolderFinish(Installpath, unZipPathVideos)) {
                            // The unit is the only package that can follow the video.
                            if (isUnit) {
                                //下载本关卡
                                downloadUnit(unitBean.getData().getCurrentVersionUrl(), getExternalFilesDir(
                                        "")
                                        + "/game/assets/"
                                        + ConnectionAct.this.getIntent().getExtras()
                                        .getString("cocos", "") + ".zip");
                            }
                            if (!isUnit) {
                                ll_down.setVisibility(View.GONE);
                                scroll.setVisibility(View.VISIBLE);
                                ll_connect.setVisibility(View.VISIBLE);
                            }
                            // Saved under the same unitNo-based key that the version check compares against.
                            SharedPreferencesUtil.putString(ConnectionAct.this, ConnectionAct.this.getIntent().getExtras().getString("unitNo", "") + "VideoVersionNo", unitVideosBean.getData().getVideoResourceVersion().getVersionNo());
                        } else {
                            ll_no_net.setVisibility(View.VISIBLE);
                            ll_net.setVisibility(View.GONE);
                            iv_fail.setImageResource(R.mipmap.icon_unpack_failed);
                            SharedPreferencesUtil.putString(ConnectionAct.this, ConnectionAct.this.getIntent().getExtras().getString("unitNo", "") + "VideoVersionNo", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Clearing the stored version after any exception ensures the next check
                        // flags the video again.
                        SharedPreferencesUtil.putString(ConnectionAct.this, ConnectionAct.this.getIntent().getExtras().getString("unitNo", "") + "VideoVersionNo", "");
                    }
                    // Counted after the unit download has been started. The unit's progress
                    // callbacks come later, so they include this amount.
                    nowSize += unitVideosBean.getData().getVideoResourceVersion().getFileSize();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(mDownloadUrl + "---======", "下载失败============" + ex.getMessage());
                    ll_no_net.setVisibility(View.VISIBLE);
                    ll_net.setVisibility(View.GONE);
                    numberbar.setProgress(0);
                    tv_progress.setText("0%");
                    iv_fail.setImageResource(R.mipmap.icon_down_fail);
                    // As with the other packages, an error reruns the chain from the version
                    // request.
                    NetWorkUtil.getClientVersionInfo(ConnectionAct.this, ConnectionAct.this);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.i(mDownloadUrl + "---======", "取消下载" + cex.getMessage());
                }

                @Override
                public void onFinished() {
                    Log.i(mDownloadUrl + "---======", "结束下载");
                }

                @Override
                public void onWaiting() {
                    Log.i(mDownloadUrl + "---======", "等待下载");
                }

                @Override
                public void onStarted() {
                    Log.i(mDownloadUrl + "---======", "开始下载");
                    ll_no_net.setVisibility(View.GONE);
                    ll_net.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    Log.i("ddd", "正在下载中......" + total + "----" + current + "=====");
                    int percent = (int) ((1.0 * (nowSize + current) / (1.0 * totleSize)) * 100);
                    if (percent < 0) {
                        tv_progress.setText("0%");
                    } else if (percent > 100) {
                        tv_progress.setText("100%");
                    } else {
                        numberbar.setProgress(percent);
                        tv_progress.setText(percent + "%");
                    }
                }
            });
        }
    }


    //下载本关卡
    public void downloadUnit(final String mDownloadUrl, final String Installpath) {
        // This is the last package in the chain, so its success handler starts nothing further. It
        // only stores the unit version and reveals the course content.
        Log.i("mDownloadUrl===", mDownloadUrl);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            RequestParams params = new RequestParams(mDownloadUrl);
            params.setSaveFilePath(Installpath);
            //自动为文件命名
            params.setAutoRename(true);
            Log.i("ddd", Installpath);
            cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    Log.i(mDownloadUrl + "---======", "下载成功");
                    Log.i("Installpath===", Installpath);
                    Log.i("File===", result.getName());
                    // Counted before unzipping. As the last package, nothing reads nowSize again
                    // until a rerun resets it.
                    nowSize = nowSize + unitBean.getData().getFileSize();
                    try {
                        // unZipPathNuit is game/assets/ plus the cocos extra (set in initEventAndData),
                        // so the unit unpacks into its own folder.
                        if (ZipUtils.UnZipFolderFinish(Installpath, unZipPathNuit)) {
                            // Stored under cocos + "UnitVersionNo", the same key the unit test in
                            // onSuccess compares against.
                            SharedPreferencesUtil.putString(ConnectionAct.this, ConnectionAct.this.getIntent().getExtras().getString("cocos", "") + "UnitVersionNo", unitBean.getData().getCurrentVersionNo());
                            if (numberbar != null) {
                                ll_down.setVisibility(View.GONE);
                                ll_connect.setVisibility(View.VISIBLE);
                                // Only this handler hides the progress text once the whole chain
                                // is done.
                                tv_progress.setVisibility(View.GONE);
                                scroll.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ll_no_net.setVisibility(View.VISIBLE);
                            ll_net.setVisibility(View.GONE);
                            iv_fail.setImageResource(R.mipmap.icon_unpack_failed);
                            // Clearing the stored unit version makes the version check download
                            // this unit again.
                            SharedPreferencesUtil.putString(ConnectionAct.this, ConnectionAct.this.getIntent().getExtras().getString("cocos", "") + "UnitVersionNo", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(mDownloadUrl + "---======", "下载失败============" + ex.getMessage());
                    numberbar.setProgress(0);
                    tv_progress.setText("0%");
                    // The chain is rerun first, and then the failure panel and icon are shown.
                    NetWorkUtil.getClientVersionInfo(ConnectionAct.this, ConnectionAct.this);
                    ll_no_net.setVisibility(View.VISIBLE);
                    ll_net.setVisibility(View.GONE);
                    iv_fail.setImageResource(R.mipmap.icon_down_fail);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.i(mDownloadUrl + "---======", "取消下载" + cex.getMessage());
                }

                @Override
                public void onFinished() {
                    Log.i(mDownloadUrl + "---======", "结束下载");
                }

                @Override
                public void onWaiting() {
                    Log.i(mDownloadUrl + "---======", "等待下载");
                }

                @Override
                public void onStarted() {
                    // Unlike the other downloads, this one does not switch the panels when it
                    // starts.
                    Log.i(mDownloadUrl + "---======", "开始下载");
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    Log.i("ddd", "正在下载中......" + total + "----" + current + "=====");
                    int percent = (int) ((1.0 * (nowSize + current) / (1.0 * totleSize)) * 100);
                    if (percent < 0) {
                        tv_progress.setText("0%");
                    } else if (percent > 100) {
                        tv_progress.setText("100%");
                    } else {
                        numberbar.setProgress(percent);
                        tv_progress.setText(percent + "%");
                    }
                }
            });
        }
    }


    @Override
    public void onError(String error) {
        // Any failed request in the chain is only shown as a toast. Nothing is retried and the
        // screen stays open, so the user recovers through tv_down_again.
        showToast(error);
    }

    @Override
    public void closeRefresh() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The code tells which action to resume: 1000 opens the test page, 1001 the report page,
        // 1002 shows the screen-level status, and 2000 opens the clicked step. Only
        // grantResults[0] is checked, and an empty result, as for a cancelled request, takes the
        // denied branch.
        switch (requestCode) {
            case 1000:
                //先判断有没有权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // After a grant, the test page opens with getBasicCocosCallTestUrl, and an
                        // empty URL stops it with a toast.
                        if (TextUtils.isEmpty(huanJieBean.getData().getBasicCocosCallTestUrl())) {
                            showToast("资源链接为空！");
                            return;
                        }
                        intent = new Intent(this, LongRunningService.class);
                        TimeBean timeBean = new TimeBean();
                        timeBean.setFlag(0);
                        timeBean.setTime(5);
                        intent.putExtra("command", timeBean);
                        startService(intent);

                        String url = huanJieBean.getData().getBasicCocosCallTestUrl() + "&deviceType=android&deviceToken=" + SharedPreferencesUtil.getString(ConnectionAct.this, "deviceToken", "") + "&sourceType=" + sourceType;
                        intent = new Intent(this, ClassMyNewWebview.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "");
                        intent.putExtra("id", huanJieBean.getData().getId());
                        intent.putExtra("cocos", cocosFlag);
                        intent.putExtra("unitNo", unitNo);
                        startActivity(intent);
                    }

                } else {
                    //如果没有获取相关权限
                    for (String p : permissions) {
                        if (p.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                Tools.StorageSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Tools.StorageSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.CAMERA)) {
                                Tools.CaremaSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.CALL_PHONE)) {
                                Tools.CallPhoneSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.RECORD_AUDIO)) {
                                Tools.RecordSetting_Dialog(this);
                                return;
                            }
                            return;
                        }

                    }
                }
                break;
            case 1001:
                //先判断有没有权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // After a grant, the report page opens only when getReportCallUrl is
                        // non-empty.
                        if (TextUtils.isEmpty(huanJieBean.getData().getReportCallUrl())) {
                            showToast("资源链接为空！");
                            return;
                        }
                        intent = new Intent(this, MyWebview.class);
                        intent.putExtra("url", huanJieBean.getData().getReportCallUrl() + "&sourceType=" + sourceType);
                        intent.putExtra("title", "");
                        intent.putExtra("id", huanJieBean.getData().getId());
                        startActivity(intent);
                    }

                } else {
                    //如果没有获取相关权限
                    for (String p : permissions) {
                        if (p.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                Tools.StorageSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Tools.StorageSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.CAMERA)) {
                                Tools.CaremaSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.CALL_PHONE)) {
                                Tools.CallPhoneSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.RECORD_AUDIO)) {
                                Tools.RecordSetting_Dialog(this);
                                return;
                            }
                            return;
                        }

                    }
                }
                break;
            case 1002:
                //先判断有没有权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // For status "04" clickStatus returns true and shows nothing, so after the
                        // grant no page opens.
                        clickStatus(courseDetailStatus, courseDetailStatusMsg, extraParam, title);
                    }

                } else {
                    //如果没有获取相关权限
                    for (String p : permissions) {
                        if (p.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                Tools.StorageSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Tools.StorageSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.CAMERA)) {
                                Tools.CaremaSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.CALL_PHONE)) {
                                Tools.CallPhoneSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.RECORD_AUDIO)) {
                                Tools.RecordSetting_Dialog(this);
                                return;
                            }
                            return;
                        }

                    }
                }
                break;
            case 2000:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // aindex is the position saved by onItemChildClick before the permission
                    // request. After the grant, the step's basic URL is used.
                    if (TextUtils.isEmpty(huanJieBean.getData().getCourseLinkList().get(aindex).getBasicCocosCallUrl())) {
                        showToast("资源链接为空！");
                        return;
                    }
                    intent = new Intent(this, LongRunningService.class);
                    TimeBean timeBean = new TimeBean();
                    timeBean.setFlag(0);
                    timeBean.setTime(5);
                    intent.putExtra("command", timeBean);
                    startService(intent);

                    // The URL is built the same way as in the other launches: the step URL plus
                    // device type, the stored deviceToken and sourceType.
                    String url = huanJieBean.getData().getCourseLinkList().get(aindex).getBasicCocosCallUrl() + "&deviceType=android&deviceToken=" + SharedPreferencesUtil.getString(ConnectionAct.this, "deviceToken", "") + "&sourceType=" + sourceType;
                    intent = new Intent(this, ClassMyNewWebview.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    intent.putExtra("id", huanJieBean.getData().getId());
                    intent.putExtra("cocos", cocosFlag);
                    intent.putExtra("unitNo", unitNo);
                    startActivity(intent);
                } else {
                    //如果没有获取相关权限
                    for (String p : permissions) {
                        if (p.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                Tools.StorageSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Tools.StorageSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.CAMERA)) {
                                Tools.CaremaSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.CALL_PHONE)) {
                                Tools.CallPhoneSetting_Dialog(this);
                                return;
                            }
                            return;
                        }
                        if (p.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.RECORD_AUDIO)) {
                                Tools.RecordSetting_Dialog(this);
                                return;
                            }
                            return;
                        }

                    }
                }
                break;
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on a row's content_R child are handled. The step's own status decides first,
        // so only a step with status "04" goes on to the audio check.
        if (view.getId() == R.id.content_R) {
            // Saved before any permission request, so case 2000 can find this step when the result
            // returns.
            aindex = position;
            //环节申请权限
            HuanJieBean.DataBean.StudentCourseDetailStatusBean statusVO = huanJieBean.getData().getCourseLinkList().get(position).getStatusVO();
            if (clickStatus(statusVO.getCourseDetailStatus(), statusVO.getCourseDetailStatusMsg(), statusVO.getExtraParam(), statusVO.getTitle())) {

                // Denied audio opens the dialog with code 2000. On API 23 and above the code
                // requests again and returns, so the step then opens from case 2000 using the
                // basic URL.
                if (ContextCompat.checkSelfPermission(ConnectionAct.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    Tools.Record_Dialog(ConnectionAct.this, 2000);
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 2000);
                    return;
                }
                // Below API 23, the step opens directly here with getCocosCallUrl, after an
                // empty-URL check.
                if (TextUtils.isEmpty(huanJieBean.getData().getCourseLinkList().get(position).getCocosCallUrl())) {
                    showToast("资源链接为空！");
                    return;
                }

                intent = new Intent(this, LongRunningService.class);
                TimeBean timeBean = new TimeBean();
                timeBean.setFlag(0);
                timeBean.setTime(5);
                intent.putExtra("command", timeBean);
                startService(intent);

                // The URL is built like the test URL: the step URL plus device type, the stored
                // deviceToken and sourceType.
                String url = huanJieBean.getData().getCourseLinkList().get(position).getCocosCallUrl() + "&deviceType=android&deviceToken=" + SharedPreferencesUtil.getString(ConnectionAct.this, "deviceToken", "") + "&sourceType=" + sourceType;
                intent = new Intent(this, ClassMyNewWebview.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                intent.putExtra("id", huanJieBean.getData().getId());
                intent.putExtra("cocos", cocosFlag);
                intent.putExtra("unitNo", unitNo);
                startActivity(intent);
            }
        }
    }
}
