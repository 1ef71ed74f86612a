/*
 * Shows one course's detail screen and makes sure its resource packages are on app-specific
 * external storage before any course link is opened. On each resume it requests the link list. A
 * single onSuccess callback then chains three requests by response type: the link list, the client
 * package versions, and the version of the unit named by the "cocos" intent extra. Those answers
 * set isMain, isInternal and isUnit, and add each needed package size into totleSize. The
 * downloads then run one after another in the order main, internal, unit, each started from the
 * previous one's success callback, and a download error restarts the check from the version
 * request. Tapping an unlocked link checks camera and audio grants before a timer service is
 * started and a web view opens for that link.
 */
package com.elvovo.project.grow;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.activity.classes.MusicDetailActivity;
import com.elvovo.project.activity.webviews.ClassStudyDetailWebview;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.adapter.StudyDetailAdapter;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.ClientCourseVersionInfoBean;
import com.elvovo.project.beans.LinkBean;
import com.elvovo.project.beans.TimeBean;
import com.elvovo.project.beans.UnitBean;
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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own click listener, network callback and adapter child-click listener, so every
 * request made here reports back to onSuccess or onError below.
 */
public class StudyDetailAct extends BaseActivity implements View.OnClickListener, RetrofitListener, BaseQuickAdapter.OnItemChildClickListener {
    private ImageView back, follower1, follower2, follower3;
    private TextView tname, name;
    private RecyclerView mRecyclerView;
    /**
     * Adapter for the course-link rows; each link-list response refills it from
     * courseLinkListBeans.
     */
    private StudyDetailAdapter huanJie_adapter;
    private RelativeLayout study_R, studyno_R;
    private Intent intent;
    String basicCourseId, courseId;
    LinkBean linkBean;
    ImageView iv_type, iv_down, iv_fail;
    LinearLayout ll_down, ll_connect,ll_net, ll_no_net;
    private FrameLayout ll_header;
    /**
     * Holds only the most recent download; each download method overwrites it, so onDestroy
     * cancels just the request stored last.
     */
    Callback.Cancelable cancelable;
    UnitBean unitBean;
    private NestedScrollView scroll;
    private TextView tv_file_size, tv_progress, tv_down_again;
    /**
     * isMain, isInternal and isUnit record which packages the current check found missing or
     * outdated, and each download's success callback reads them to pick what runs next. isFinish
     * is only set to false in initEventAndData.
     */
    boolean isMain, isInternal, isUnit,isFinish;
    SeekBarCustom numberbar;
    /**
     * Backing list handed to the adapter; each response clears and refills it rather than
     * replacing it.
     */
    private ArrayList<LinkBean.DataBean.CourseLinkListBean> courseLinkListBeans = new ArrayList<>();
    /**
     * Request code for the storage prompt. onRequestPermissionsResult has cases only for 1000 and
     * 2000, so the answer to this request reaches only the superclass.
     */
    int REQUEST_EXTERNAL_STORAGE = 1;
    String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set from the code 2000 permission result, and both must be true before a link opens from
     * that path. They are reset on create and on every resume.
     */
    Boolean recordFlag = false, cameraFlag = false;
    ClientCourseVersionInfoBean clientVersionInfoBean;
    /**
     * Static unzip targets filled in initEventAndData: the whole enlighten tree, its internal
     * assets folder, and the current unit's folder under assets.
     */
    private static String unZipPath,unZipPathInternal, unZipPathNuit, unZipPathVideos;
    /**
     * totleSize is the byte total of every package this check must download; nowSize is the sum of
     * the packages already finished. Both are reset whenever a version response arrives.
     */
    long totleSize, nowSize;
    /**
     * Report URL from the last link list, passed to the study web view as nextUrl.
     */
    private String nextUrl;
    /**
     * Position of the tapped link, kept so the asynchronous code 2000 permission result can open
     * the same link.
     */
    private int aindex;
    private ImageView contentimage;

    @Override
    protected void initEventAndData() {
        // Registers with AppManager, whose finishActivity is what the back button and every
        // failure path below call.
        AppManager.getAppManager().addActivity(this);
        isFinish = false;
        contentimage = findViewById(R.id.contentimage);
        // The unzip roots sit under the app-specific external files directory, the same base the
        // folder checks in onSuccess test.
        unZipPath = getExternalFilesDir("") + "/enlighten";
        unZipPathInternal = getExternalFilesDir("") + "/enlighten/assets/internal";
        ll_header = findViewById(R.id.ll_header);
        iv_type = findViewById(R.id.iv_type);
        Intent intent = getIntent();
        // basicCourseId and courseId identify the course for the link-list request made in
        // onResume.
        basicCourseId = intent.getStringExtra("basicCourseId");
        courseId = intent.getStringExtra("courseId");
        ll_down = findViewById(R.id.ll_down);
        ll_connect = findViewById(R.id.ll_connect);
        iv_fail = findViewById(R.id.iv_fail);
        ll_no_net = findViewById(R.id.ll_no_net);
        scroll = findViewById(R.id.scroll);
        tv_file_size = findViewById(R.id.tv_file_size);
        tv_down_again = findViewById(R.id.tv_down_again);
        ll_net = findViewById(R.id.ll_net);
        iv_down = findViewById(R.id.iv_down);
        numberbar = findViewById(R.id.seekbar);
        tv_progress = findViewById(R.id.tv_progress);
        // Picks the starting panel from connectivity; onSuccess and the download callbacks switch
        // these two panels later.
        if (Tools.isNetworkConnected(this)) {
            ll_no_net.setVisibility(View.GONE);
            ll_net.setVisibility(View.VISIBLE);
        } else {
            ll_no_net.setVisibility(View.VISIBLE);
            ll_net.setVisibility(View.GONE);
        }
        tv_down_again.setOnClickListener(this);
        follower1 = findViewById(R.id.follower1);
        follower2 = findViewById(R.id.follower2);
        follower3 = findViewById(R.id.follower3);
        tname = findViewById(R.id.tname);
        name = findViewById(R.id.name);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        study_R = findViewById(R.id.study_R);
        study_R.setOnClickListener(this);
        studyno_R = findViewById(R.id.studyno_R);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_16)));
        huanJie_adapter = new StudyDetailAdapter();
        mRecyclerView.setAdapter(huanJie_adapter);
        huanJie_adapter.setOnItemChildClickListener(this);
        unZipPathNuit = getExternalFilesDir("") + "/enlighten/assets/";
        // Makes the download animation a square one third of the screen width; for example, a
        // width of 1080 gives a 360 by 360 view.
        int w = Tools.getScreenWidth(this, 0);
        LinearLayout.LayoutParams imageViewParams2 = new LinearLayout.LayoutParams(w / 3, w / 3);
        iv_down.setLayoutParams(imageViewParams2);
        RequestOptions myOptions = new RequestOptions()
                .centerCrop();
        Glide.with(this)
                .asGif()
                .load(R.drawable.honey)
                .apply(myOptions)
                .into(iv_down);
        // Appends the cocos extra to the assets path. If the extra is missing, the empty default
        // leaves the assets folder itself, which isInsideAssets still accepts because canonical
        // paths drop the trailing separator.
        unZipPathNuit = unZipPathNuit + getIntent().getExtras().getString("cocos", "");

        // Flags start false, so a tap must go through the permission check first.
        recordFlag = cameraFlag = false;
        // Asks for storage access with code 1; onResume starts its own request whatever the
        // answer.
        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_detail;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the music screen's playing flag. If the audio service is playing, it also sends
        // the service its stop command.
        MusicDetailActivity.MusicPlay = false;
        if (MediaService.play != null && MediaService.play.isPlaying()) {//Audio Service
            Intent intent = new Intent(this, MediaService.class);
            intent.putExtra(MediaService.CMD, MediaService.MUSICSTOP);
            startService(intent);
        }
        // Runs on every resume, including a return from the web view. It resets the permission
        // flags and reloads the link list, which reruns the whole version and download check.
        recordFlag = cameraFlag = false;
        NetWorkUtil.getLinkList(this, courseId, basicCourseId, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the download stored last, the one that can still be running.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.study_R:
                // Reads linkBean, which only a link-list response assigns, and opens the report
                // page in MyWebview.
                intent = new Intent(this, MyWebview.class);
                intent.putExtra("url", linkBean.getData().getReportCallUrl());
                intent.putExtra("title", "");
                intent.putExtra("id", linkBean.getData().getBasicCourseId());
                startActivity(intent);
                break;
            case R.id.tv_down_again:
                // Retry restarts from the version request, not the link list, so the byte counters
                // and the three flags are worked out again.
                NetWorkUtil.getClientCourseVersionInfo(this, "1", this);
                break;
        }
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof LinkBean) {
            linkBean = (LinkBean) o;
            if (linkBean.isSuccess()) {
                // Course type codes "1" to "6" each pick a badge icon; any other code leaves the
                // icon unchanged.
                switch (linkBean.getData().getCourseType()) {
                    case "1":
                        iv_type.setImageResource(R.mipmap.icon_peilian);
                        break;
                    case "2":
                        iv_type.setImageResource(R.mipmap.icon_tuozhan);
                        break;
                    case "3":
                        iv_type.setImageResource(R.mipmap.icon_hanjia);
                        break;
                    case "4":
                        iv_type.setImageResource(R.mipmap.icon_shujia);
                        break;
                    case "5":
                        iv_type.setImageResource(R.mipmap.icon_ziran);
                        break;
                    case "6":
                        iv_type.setImageResource(R.mipmap.icon_richang);
                        break;
                }

                // Loads the top logo asynchronously and sets it as the header background once the
                // drawable is ready.
                Glide.with(this)
                        .load(linkBean.getData().getTopLogo())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                ll_header.setBackground(resource);
                            }
                        });
                name.setText(Tools.getNotNull(linkBean.getData().getCourseDetailName()));
                tname.setText(Tools.getNotNull(linkBean.getData().getCourseDetailName()));
                // Study speed lights that many of the three follower icons, so 2 fills the first
                // two. Values outside 0 to 3 leave the icons as they were.
                if (linkBean.getData().getStudySpeed() == 0) {
                    follower1.setImageDrawable(getResources().getDrawable(R.mipmap.unselectfollwer));
                    follower2.setImageDrawable(getResources().getDrawable(R.mipmap.unselectfollwer));
                    follower3.setImageDrawable(getResources().getDrawable(R.mipmap.unselectfollwer));
                } else if (linkBean.getData().getStudySpeed() == 1) {
                    follower1.setImageDrawable(getResources().getDrawable(R.mipmap.selectfollwer));
                    follower2.setImageDrawable(getResources().getDrawable(R.mipmap.unselectfollwer));
                    follower3.setImageDrawable(getResources().getDrawable(R.mipmap.unselectfollwer));
                } else if (linkBean.getData().getStudySpeed() == 2) {
                    follower1.setImageDrawable(getResources().getDrawable(R.mipmap.selectfollwer));
                    follower2.setImageDrawable(getResources().getDrawable(R.mipmap.selectfollwer));
                    follower3.setImageDrawable(getResources().getDrawable(R.mipmap.unselectfollwer));
                } else if (linkBean.getData().getStudySpeed() == 3) {
                    follower1.setImageDrawable(getResources().getDrawable(R.mipmap.selectfollwer));
                    follower2.setImageDrawable(getResources().getDrawable(R.mipmap.selectfollwer));
                    follower3.setImageDrawable(getResources().getDrawable(R.mipmap.selectfollwer));
                }
                // Refills the shared list so the adapter shows the new rows.
                courseLinkListBeans.clear();
                courseLinkListBeans.addAll(linkBean.getData().getCourseLinkList());
                huanJie_adapter.setNewData(courseLinkListBeans);
                // A finished test shows the report entry study_R and contentimage; otherwise only
                // studyno_R is shown.
                if (linkBean.getData().isFinishTestStatus()) {
                    contentimage.setVisibility(View.VISIBLE);
                    study_R.setVisibility(View.VISIBLE);
                    studyno_R.setVisibility(View.GONE);
                } else {
                    contentimage.setVisibility(View.GONE);
                    study_R.setVisibility(View.GONE);
                    studyno_R.setVisibility(View.VISIBLE);
                }
                // Starts the package check once the list is shown.
                NetWorkUtil.getClientCourseVersionInfo(this, "1", this);
                nextUrl=linkBean.getData().getReportCallUrl();
            } else {
                showToast(linkBean.getMsg());
            }
        }
        if (o instanceof ClientCourseVersionInfoBean) {
            clientVersionInfoBean = (ClientCourseVersionInfoBean) o;
            if (clientVersionInfoBean.isSuccess()) {
                // Resets the byte counters, since this branch also runs on retry and after each
                // download error.
                totleSize = 0;
                nowSize = 0;
                // The main package is needed when the enlighten folder is missing or the stored
                // main version differs from the server's. An empty string stored after a failed
                // unzip differs from any nonempty version, so main is fetched again.
                if (!isExist(getExternalFilesDir("") + "/enlighten") || !clientVersionInfoBean.getData().getMainVersion().getVersionNo().equals(SharedPreferencesUtil.getString(this, "enlighten_MainVersionNo", ""))) {
                    isMain = true;
                    totleSize += clientVersionInfoBean.getData().getMainVersion().getFileSize();
                } else {
                    isMain = false;
                }
                // The internal package is checked only by whether its folder exists, with no
                // version comparison, so an existing folder is never fetched again by this check.
                if (!isExist(getExternalFilesDir("") + "/enlighten/assets/internal")) {
                    isInternal = true;
                    totleSize += clientVersionInfoBean.getData().getExtraVersion().getFileSize();
                } else {
                    isInternal = false;
                }
                // Both package URLs must be present even when neither download is needed; a
                // missing one closes the screen.
                if (TextUtils.isEmpty(clientVersionInfoBean.getData().getMainVersion().getPackageUrl()) || TextUtils.isEmpty(clientVersionInfoBean.getData().getExtraVersion().getPackageUrl())) {
                    showToast("未获取到资源地址");
                    AppManager.getAppManager().finishActivity();
                } else {
                    // Asks for the version of the unit named by the cocos extra; the answer
                    // arrives in the UnitBean branch.
                    NetWorkUtil.getClientCourseUnitVersionInfo(this, getIntent().getExtras().getString("cocos", ""), this);
                }
            } else {
                AppManager.getAppManager().finishActivity();
            }
        }
        // The unit branch completes the check and starts the first needed download.
        if (o instanceof UnitBean) {
            unitBean = (UnitBean) o;
            if (unitBean.isSuccess()) {
                if (unitBean.getData() != null) {
                    // The per-unit version key is the cocos extra followed by
                    // enlighten_UnitVersionNo, so each unit keeps its own stored version.
                    if (!unitBean.getData().getCurrentVersionNo().equals(SharedPreferencesUtil.getString(this, getIntent().getExtras().getString("cocos", "") + "enlighten_UnitVersionNo", ""))) {
                        isUnit = true;
                        // totleSize now holds the sum of every needed package; for example, main
                        // 200 plus unit 50 gives 250 when the internal folder already exists.
                        totleSize += unitBean.getData().getFileSize();
                    } else {
                        isUnit = false;
                    }
                    // A missing unit URL closes the screen before any download starts, even when
                    // the unit is already current.
                    if (TextUtils.isEmpty(unitBean.getData().getCurrentVersionUrl())) {
                        showToast("未获取到资源地址");
                        AppManager.getAppManager().finishActivity();
                        return;
                    }
                    // With nothing to download, the course content shows at once; otherwise the
                    // download panel replaces it.
                    if (!isMain && !isInternal && !isUnit) {
                        ll_down.setVisibility(View.GONE);
                        scroll.setVisibility(View.VISIBLE);
                        ll_connect.setVisibility(View.VISIBLE);
                    } else {
                        ll_connect.setVisibility(View.GONE);
                        scroll.setVisibility(View.GONE);
                        ll_down.setVisibility(View.VISIBLE);
                    }
                    System.out.println("---------------isMain======" + isMain);
                    System.out.println("---------------isInternal======" + isInternal);
                    System.out.println("---------------isUnit======" + isUnit);
                    ll_no_net.setVisibility(View.GONE);
                    ll_net.setVisibility(View.VISIBLE);
                    iv_down.setVisibility(View.VISIBLE);
                    numberbar.setVisibility(View.VISIBLE);
                    tv_progress.setVisibility(View.VISIBLE);
                    // Shows the total size of the pending downloads, formatted by FileUtils.
                    tv_file_size.setText(FileUtils.getPrintSize((totleSize)) + "");
                    //下载
                    if (isMain) {
                        downloadMain(clientVersionInfoBean.getData().getMainVersion().getPackageUrl(), getExternalFilesDir("") + "/enlighten.zip");
                    } else {
                        // Without a main download, the later packages unzip into the assets
                        // folder, so it must already exist. If it does not, a toast is shown and
                        // nothing downloads.
                        if (isExist(getExternalFilesDir("") + "/enlighten/assets")) {
                            if (isInternal) {
                                downloadIn(clientVersionInfoBean.getData().getExtraVersion().getPackageUrl(), getExternalFilesDir("") + "/enlighten/assets/internel.zip");
                            } else if (isUnit) {
                                downloadUnit(unitBean.getData().getCurrentVersionUrl(), getExternalFilesDir("") + "/enlighten/assets/" + getIntent().getExtras().getString("cocos", "") + ".zip");
                            }
                        } else {
                            showToast("资源下载失败0");
                        }
                    }
                } else {
                    showToast("未找到资源地址");
                    AppManager.getAppManager().finishActivity();
                }
            } else {
                AppManager.getAppManager().finishActivity();
            }
        }
    }

    /**
     * Downloads the main zip to Installpath, unzips it into unZipPath, then hands on to downloadIn
     * or downloadUnit. If external storage is not mounted, no request is made and no callback
     * follows.
     */
    public void downloadMain(String mDownloadUrl, String Installpath) {
        Log.i("mDownloadUrl===", mDownloadUrl);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            RequestParams params = new RequestParams(mDownloadUrl);
            params.setSaveFilePath(Installpath);
            params.setAutoRename(true);
            Log.i("ddd", Installpath);
            // Keeps the handle so onDestroy can cancel this request.
            cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    Log.i(mDownloadUrl + "---======", "下载成功");
                    Log.i("Installpath===", Installpath);
                    try {
                        // Success needs both a true unzip result and the enlighten folder existing
                        // afterwards.
                        if (ZipUtils.UnZipFolderFinish(Installpath, unZipPath) && isExist(getExternalFilesDir("") + "/enlighten")) {
                            // Internal comes before unit, and downloadIn starts the unit itself
                            // when it finishes. So the unit starts from here only when internal is
                            // not needed.
                            if (isInternal) {
                                downloadIn(clientVersionInfoBean.getData().getExtraVersion().getPackageUrl(), getExternalFilesDir("") + "/enlighten/assets/internel.zip");
                            } else if (isUnit) {
                                downloadUnit(unitBean.getData().getCurrentVersionUrl(), getExternalFilesDir("") + "/enlighten/assets/" + getIntent().getExtras().getString("cocos", "") + ".zip");
                            }
                            if (!isInternal && !isUnit) {
                                ll_down.setVisibility(View.GONE);
                                scroll.setVisibility(View.VISIBLE);
                                ll_connect.setVisibility(View.VISIBLE);
                            }
                            // Stores the main version only after a good unzip, so the next check
                            // skips this package.
                            SharedPreferencesUtil.putString(StudyDetailAct.this, "enlighten_MainVersionNo", clientVersionInfoBean.getData().getMainVersion().getVersionNo());
                        } else {
                            // Clearing the stored version makes the next check download main
                            // again.
                            SharedPreferencesUtil.putString(StudyDetailAct.this, "enlighten_MainVersionNo", "");
                            ll_no_net.setVisibility(View.VISIBLE);
                            ll_net.setVisibility(View.GONE);
                            iv_fail.setImageResource(R.mipmap.icon_unpack_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Counts the main package as finished, so the progress of the following
                    // downloads starts from its size.
                    nowSize = nowSize + clientVersionInfoBean.getData().getMainVersion().getFileSize();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(mDownloadUrl + "---======", "下载失败============" + ex.getMessage());
                    ll_no_net.setVisibility(View.VISIBLE);
                    ll_net.setVisibility(View.GONE);
                    iv_fail.setImageResource(R.mipmap.icon_down_fail);
                    numberbar.setProgress(0);
                    tv_progress.setText("0%");
                    NetWorkUtil.getClientCourseVersionInfo(StudyDetailAct.this, "1", StudyDetailAct.this);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.i(mDownloadUrl + "---======", "取消下载===" + cex.getMessage());
                }

                @Override
                public void onFinished() {
                    Log.i(mDownloadUrl + "---======", "结束下载" + Tools.isNetworkConnected(StudyDetailAct.this));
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
                    //loading
                    Log.i("ddd", "正在下载中......" + total + "----" + current + "=====");
                    // Overall percentage across all packages: nowSize 200, current 35 and
                    // totleSize 350 give 235 / 350 * 100 = 67. If totleSize is 0, the double
                    // division gives Infinity, which casts to Integer.MAX_VALUE and shows 100%, or
                    // NaN, which casts to 0, when the numerator is also 0.
                    int rate = (int) ((nowSize + current) * 1.0 / (totleSize * 1.0) * 100);
                    // Out-of-range values update only the text; the bar keeps its last value.
                    if (rate < 0) {
                        tv_progress.setText("0%");
                    } else if (rate > 100) {
                        tv_progress.setText("100%");
                    } else {
                        numberbar.setProgress(rate);
                        tv_progress.setText(rate + "%");
                    }
                }
            });
        }
    }

    /**
     * Same flow as downloadMain for the internal package, unzipped into unZipPathInternal,
     * starting downloadUnit when the unit is also needed. No version is stored here, since the
     * internal check only tests the folder.
     */
    public void downloadIn(String mDownloadUrl, String Installpath) {
        Log.i("mDownloadUrl===", mDownloadUrl);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            RequestParams params = new RequestParams(mDownloadUrl);
            params.setSaveFilePath(Installpath);
            params.setAutoRename(true);
            Log.i("ddd", Installpath);
            cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    Log.i(mDownloadUrl + "---======", "下载成功");
                    Log.i("Installpath===", Installpath);
                    try {
                        // Only the unzip result is checked here, not the folder.
                        if (ZipUtils.UnZipFolderFinish(Installpath, unZipPathInternal)) {
                            if (isUnit) {
                                downloadUnit(unitBean.getData().getCurrentVersionUrl(), getExternalFilesDir("") + "/enlighten/assets/" + getIntent().getExtras().getString("cocos", "") + ".zip");
                            }
                            // When no unit download follows, the content is shown now.
                            if (!isUnit) {
                                ll_down.setVisibility(View.GONE);
                                scroll.setVisibility(View.VISIBLE);
                                ll_connect.setVisibility(View.VISIBLE);
                            }
                        } else {

                            ll_no_net.setVisibility(View.VISIBLE);
                            ll_net.setVisibility(View.GONE);
                            iv_fail.setImageResource(R.mipmap.icon_unpack_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Adds the internal package size so the unit download's progress continues
                    // from main plus internal.
                    nowSize = nowSize + clientVersionInfoBean.getData().getExtraVersion().getFileSize();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(mDownloadUrl + "---======", "下载失败============" + ex.getMessage());
                    ll_no_net.setVisibility(View.VISIBLE);
                    ll_net.setVisibility(View.GONE);
                    iv_fail.setImageResource(R.mipmap.icon_down_fail);
                    numberbar.setProgress(0);
                    tv_progress.setText("0%");
                    NetWorkUtil.getClientCourseVersionInfo(StudyDetailAct.this, "1", StudyDetailAct.this);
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
                    //loading
                    Log.i("ddd", "正在下载中......" + total + "----" + current + "=====");
                    int rate = (int) ((nowSize + current) * 1.0 / (totleSize * 1.0) * 100);
                    if (rate < 0) {
                        tv_progress.setText("0%");
                    } else if (rate > 100) {
                        tv_progress.setText("100%");
                    } else {
                        numberbar.setProgress(rate);
                        tv_progress.setText(rate + "%");
                    }
                }
            });
        }
    }

    /**
     * Downloads and unzips the current unit, the last step of the chain, and stores its version
     * under the per-unit key.
     */
    public void downloadUnit(String mDownloadUrl, String Installpath) {
        Log.i("mDownloadUrl===", mDownloadUrl);
        // Both the zip path and the unzip target must resolve inside enlighten/assets. A path
        // built from the cocos extra that leaves it, for example one containing ../, closes the
        // screen without downloading.
        if (!isInsideAssets(Installpath) || !isInsideAssets(unZipPathNuit)) {
            showToast("未获取到资源地址");
            AppManager.getAppManager().finishActivity();
            return;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            RequestParams params = new RequestParams(mDownloadUrl);
            params.setSaveFilePath(Installpath);
            params.setAutoRename(true);
            Log.i("ddd", Installpath);
            // Replaces the handle of any earlier, already finished download in the chain.
            cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    Log.i(mDownloadUrl + "---======", "下载成功");
                    Log.i("Installpath===", Installpath);
                    // Here the size is counted before unzipping, so the progress total includes it
                    // even if the unzip fails.
                    nowSize = nowSize + unitBean.getData().getFileSize();
                    try {
                        if (ZipUtils.UnZipFolderFinish(Installpath, unZipPathNuit)) {
                            // On a good unzip, the download panel and progress text are hidden and
                            // the content is shown.
                            if (numberbar != null) {
                                ll_down.setVisibility(View.GONE);
                                scroll.setVisibility(View.VISIBLE);
                                ll_connect.setVisibility(View.VISIBLE);
                                tv_progress.setVisibility(View.GONE);
                            }
                            // Storing the unit version lets the next check skip this unit; the
                            // failure branch stores an empty string so the unit downloads again.
                            SharedPreferencesUtil.putString(StudyDetailAct.this, getIntent().getExtras().getString("cocos", "") + "enlighten_UnitVersionNo", unitBean.getData().getCurrentVersionNo());
                        } else {
                            ll_no_net.setVisibility(View.VISIBLE);
                            ll_net.setVisibility(View.GONE);
                            iv_fail.setImageResource(R.mipmap.icon_unpack_failed);
                            SharedPreferencesUtil.putString(StudyDetailAct.this, getIntent().getExtras().getString("cocos", "") + "enlighten_UnitVersionNo", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(mDownloadUrl + "---======", "下载失败============" + ex.getMessage());
                    // Shows the failure panel, resets the bar and asks for the versions again, as
                    // the other downloads do.
                    ll_no_net.setVisibility(View.VISIBLE);
                    ll_net.setVisibility(View.GONE);
                    iv_fail.setImageResource(R.mipmap.icon_down_fail);
                    numberbar.setProgress(0);
                    tv_progress.setText("0%");
                    NetWorkUtil.getClientCourseVersionInfo(StudyDetailAct.this, "1", StudyDetailAct.this);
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
                    //loading
                    Log.i("ddd", "正在下载中......" + total + "----" + current + "=====");
                    // Unit progress builds on nowSize from the main and internal packages, so a
                    // full chain ends near 100%.
                    int rate = (int) ((nowSize + current) * 1.0 / (totleSize * 1.0) * 100);
                    if (rate < 0) {
                        tv_progress.setText("0%");
                    } else if (rate > 100) {
                        tv_progress.setText("100%");
                    } else {
                        numberbar.setProgress(rate);
                        tv_progress.setText(rate + "%");
                    }
                }
            });
        }
    }
    /**
     * Returns true when path, resolved by getCanonicalPath, is the assets folder itself or lies
     * below it. Appending the separator stops a sibling such as assetsX from matching by prefix.
     * Any IOException while resolving counts as outside.
     */
    private boolean isInsideAssets(String path) {
        try {
            String base = new File(getExternalFilesDir(""), "enlighten/assets").getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                System.out.println("---------------2");
                // Code 1000 opens the report URL in the study web view once the grants are in,
                // after starting the timer service.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        // An empty report URL shows a toast instead of opening anything.
                        if (TextUtils.isEmpty(linkBean.getData().getReportCallUrl())) {
                            showToast("资源链接为空！");
                        } else {
                            // Starts LongRunningService with a TimeBean command of flag 0 and time
                            // 5; each launch of ClassStudyDetailWebview in this class does this
                            // first.
                            intent = new Intent(this, LongRunningService.class);
                            TimeBean timeBean = new TimeBean();
                            timeBean.setFlag(0);
                            timeBean.setTime(5);
                            intent.putExtra("command", timeBean);
                            startService(intent);
                            intent = new Intent(this, ClassStudyDetailWebview.class);
                            intent.putExtra("nextUrl", nextUrl);
                            intent.putExtra("url", linkBean.getData().getReportCallUrl());
                            intent.putExtra("title", "");
                            intent.putExtra("id", linkBean.getData().getBasicCourseId());
                            startActivity(intent);
                        }
                    }
                }
                break;
            case 2000:
                System.out.println("---------------3");
                // Only the first result is checked; when it is granted, each permission named in
                // the request sets its flag.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意授权
                    for (String permission : permissions) {
                        if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            cameraFlag = true;
                        } else if (permission.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                            recordFlag =true;
                        }

                    }

                    // Opens the link saved in aindex once both flags are set.
                    if (cameraFlag&&recordFlag) {
                        if (TextUtils.isEmpty(linkBean.getData().getCourseLinkList().get(aindex).getBasicCocosCallUrl())) {
                            showToast("资源链接为空！");
                        } else {
                            intent = new Intent(this, LongRunningService.class);
                            TimeBean timeBean = new TimeBean();
                            timeBean.setFlag(0);
                            timeBean.setTime(5);
                            intent.putExtra("command", timeBean);
                            startService(intent);
                            intent = new Intent(StudyDetailAct.this, ClassStudyDetailWebview.class);
                            intent.putExtra("nextUrl", nextUrl);
                            intent.putExtra("url", linkBean.getData().getCourseLinkList().get(aindex).getBasicCocosCallUrl());
                            startActivity(intent);
                        }
                    }
                } else {
                    //用户拒绝授权
                    boolean isPermissionFlag = false;
                    // On denial, each permission the system will no longer prompt for opens its
                    // settings dialog. isPermissionFlag ends up reflecting whichever of the two
                    // the loop checked last.
                    for (String permission : permissions) {
                        if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            // 判断相机权限
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(StudyDetailAct.this, Manifest.permission.CAMERA)) {
                                //用户选择了禁止不再询问，直接引导用户到应用设置页去更改授权
                                Tools.CaremaSetting_Dialog(StudyDetailAct.this);
                                isPermissionFlag = false;
                            } else {
                                isPermissionFlag = true;
                            }
                        } else if (permission.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                            //录音权限
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(StudyDetailAct.this, Manifest.permission.RECORD_AUDIO)) {
                                //用户选择了禁止不再询问，直接引导用户到应用设置页去更改授权
                                Tools.RecordSetting_Dialog(StudyDetailAct.this);
                                isPermissionFlag = false;
                            } else {
                                isPermissionFlag = true;
                            }
                        }
                    }
                    // If a prompt can still be shown, the current grants are checked again, camera
                    // first, then audio. Each denial shows its dialog with code 2000 so the answer
                    // returns to this case.
                    if (isPermissionFlag) {
                        if (ContextCompat.checkSelfPermission(StudyDetailAct.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                            cameraFlag =false;
                            Tools.CaremaPicture_Dialog(StudyDetailAct.this, 2000);
                        } else {
                            cameraFlag =true;
                            if (ContextCompat.checkSelfPermission(StudyDetailAct.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                recordFlag=false;
                                Tools.Record_Dialog(StudyDetailAct.this, 2000);
                            } else {
                                recordFlag=true;
                                // With both already granted, M and above ask again so the answer
                                // comes back to the granted branch; older versions open the link
                                // directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 2000);
                                } else {
                                    if (TextUtils.isEmpty(linkBean.getData().getCourseLinkList().get(aindex).getBasicCocosCallUrl())) {
                                        showToast("资源链接为空！");
                                    } else {
                                        intent = new Intent(this, LongRunningService.class);
                                        TimeBean timeBean = new TimeBean();
                                        timeBean.setFlag(0);
                                        timeBean.setTime(5);
                                        intent.putExtra("command", timeBean);
                                        startService(intent);
                                        intent = new Intent(StudyDetailAct.this, ClassStudyDetailWebview.class);
                                        intent.putExtra("nextUrl", nextUrl);
                                        intent.putExtra("url", linkBean.getData().getCourseLinkList().get(aindex).getBasicCocosCallUrl());
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.content_R:
                System.out.println("---------------1");
                // Unlock status is read from linkBean, while the position comes from the adapter,
                // whose rows were copied from the same response's list.
                if (linkBean.getData().getCourseLinkList().get(position).isUnLockStatus()) {
                    // Saves the position for the code 2000 result, which carries no position of
                    // its own.
                    aindex = position;
                    if (ContextCompat.checkSelfPermission(StudyDetailAct.this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_DENIED) {
                        // A missing camera grant is handled first, passing code 2000, the case
                        // onRequestPermissionsResult handles for this path.
                        Tools.CaremaPicture_Dialog(StudyDetailAct.this, 2000);
                    } else if (ContextCompat.checkSelfPermission(StudyDetailAct.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                        Tools.Record_Dialog(StudyDetailAct.this, 2000);
                    } else {
                        // Both grants are already in; on M and above the request is made anyway,
                        // so the launch happens in the code 2000 result.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 2000);
                        } else {
                            if (TextUtils.isEmpty(linkBean.getData().getCourseLinkList().get(position).getBasicCocosCallUrl())) {
                                showToast("资源链接为空！");
                            } else {
                                intent = new Intent(this, LongRunningService.class);
                                TimeBean timeBean = new TimeBean();
                                timeBean.setFlag(0);
                                timeBean.setTime(5);
                                intent.putExtra("command", timeBean);
                                startService(intent);
                                intent = new Intent(StudyDetailAct.this, ClassStudyDetailWebview.class);
                                intent.putExtra("nextUrl", nextUrl);
                                intent.putExtra("url", linkBean.getData().getCourseLinkList().get(position).getBasicCocosCallUrl());
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    Tools.ShowToast(StudyDetailAct.this, "小朋友，请先学完前面的内容哦~");
                    Tools.PlayVioce(8, StudyDetailAct.this);
                }
                break;
        }
    }
}
