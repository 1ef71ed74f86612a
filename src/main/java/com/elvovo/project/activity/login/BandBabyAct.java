/*
 * A form for binding a child record, pre-filled from the launching intent's extras: avatar, name,
 * number, sex and birth date. Picking a JPEG stores its path and starts an upload request. An
 * AliOSSBean response passes that path and the returned credentials to Tools.ReturnImageUrl. An
 * ImageMessageEvent from EventBus then sets the avatar address that the bind request sends. The
 * bind button sends the fields through NetWorkUtil.BindStudent. A successful BandBean either saves
 * the new student id and opens ChoiceBabyAct (type 0), or closes this screen and CheckBabyAct. The
 * fields imageurl, imagepath and sex are shared between the click handlers, the network callbacks
 * and the event subscriber.
 */
package com.elvovo.project.activity.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.AliOSSBean;
import com.elvovo.project.beans.BandBean;
import com.elvovo.project.beans.UpdateUserImageBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.styles.RedBookPresenter;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.ImageMessageEvent;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.Tools;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener and as the RetrofitListener for every request it starts, so
 * onSuccess tells the responses apart by their bean class.
 */
public class BandBabyAct extends BaseActivity implements View.OnClickListener, RetrofitListener {
    private ImageView back;
    private TextView band;
    private RelativeLayout loading_R;
    private TextView time_text;
    private RelativeLayout userimage_R;
    private RoundedImageView userimage;
    private ShadowLayout time_Shadow;
    private ShadowLayout mShadowLayout;
    private TextView sex_man;
    private ShadowLayout mShadowLayout1;
    private TextView sex_women;
    private EditText studentnum_edit;
    private TextView studentname;
    /**
     * Taken from the "type" extra, default 0. It decides whether the back button shows and what a
     * successful bind does next.
     */
    int type;
    private String studentId;
    /**
     * 1 selects the sex_women chip and 2 the sex_man chip. initEventAndData overwrites this
     * default with the "sex" extra, and that getInt has no default, so a missing extra gives 0 and
     * leaves both chips as they were.
     */
    private int sex = 2;
    String logo;
    private TimePickerView pvTime;
    private UpdateUserImageBean updateUserImageBean;
    /**
     * Avatar address sent with the bind request. It starts as the "logo" extra and is replaced by
     * each non-empty ImageMessageEvent message. While it is empty, binding is refused.
     */
    private String imageurl;
    private BandBean bandBean;
    private Intent intent;
    private UserSession userSession;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bandbaby;
    }

    @Override
    protected void initEventAndData() {
        // getExtras() is dereferenced directly here and in several handlers, so the launching
        // intent must carry an extras bundle.
        type = getIntent().getExtras().getInt("type", 0);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        if (getIntent().getExtras().getInt("type", 0) == 0) {
            back.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
        // Session loaded from shared preferences under "user". It is modified and written back
        // only when a type-0 bind succeeds.
        userSession = (UserSession) SharedPreferencesUtil.getBean(this, "user");
        // Registration is needed for onMoonEvent to receive events. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        band = findViewById(R.id.band);
        loading_R = findViewById(R.id.loading_R);
        band.setOnClickListener(this);
        time_text = findViewById(R.id.time_text);
        userimage_R = findViewById(R.id.userimage_R);
        userimage_R.setOnClickListener(this);
        userimage = findViewById(R.id.userimage);
        time_Shadow = findViewById(R.id.time_Shadow);
        time_Shadow.setOnClickListener(this);
        mShadowLayout = findViewById(R.id.mShadowLayout);
        mShadowLayout.setOnClickListener(this);
        mShadowLayout1 = findViewById(R.id.mShadowLayout1);
        mShadowLayout1.setOnClickListener(this);
        sex_man = findViewById(R.id.sex_man);
        sex_women = findViewById(R.id.sex_women);
        studentnum_edit = findViewById(R.id.studentnum_edit);
        studentname = findViewById(R.id.studentname);
        // The bind request reads "num" from the extras again, not from this field, so text typed
        // here is not what gets sent.
        studentnum_edit.setText(getIntent().getExtras().getString("num", ""));
        studentname.setText(getIntent().getExtras().getString("name", ""));
        sex = getIntent().getExtras().getInt("sex");
        logo = getIntent().getExtras().getString("logo", "");
        imageurl = logo;
        // Disk and memory caches are skipped, so the image is fetched fresh each time rather than
        // served from a cached copy at the same address.
        if (TextUtils.isEmpty(logo)) {
            Glide.with(this).load(R.mipmap.defult_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().into(userimage);
        } else {
            Glide.with(this).load(logo).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().into(userimage);
        }
        // Any value other than 1 or 2 leaves both chips with their layout backgrounds.
        if (sex == 1) {
            sex_women.setBackground(getResources().getDrawable(R.drawable.bandsex_text));
            sex_man.setBackground(null);
        } else if (sex == 2) {
            sex_man.setBackground(getResources().getDrawable(R.drawable.bandsex_text));
            sex_women.setBackground(null);
        }
        studentId = getIntent().getExtras().getString("studentId");
        time_text.setText(getIntent().getExtras().getString("bir"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.band:
                // The avatar is checked before the birth date, so only the first missing item is
                // reported.
                if (TextUtils.isEmpty(imageurl)) {
                    showToast(getResources().getString(R.string.err_plaseupdateimage_text));
                    return;
                }
                if (TextUtils.isEmpty(time_text.getText().toString().trim())) {
                    showToast("请选择出生日期");
                    return;
                }
                // sex is sent as text, for example 2 becomes "2". The birth date is sent exactly
                // as shown in time_text.
                NetWorkUtil.BindStudent(this, imageurl, sex + "", time_text.getText().toString(),
                        studentname.getText().toString(), getIntent().getExtras().getString("num", ""), studentId, this);
                break;
            case R.id.time_Shadow:
                // The picker's start date comes from the "bir" extra, not from time_text, so
                // reopening it does not start at a date picked earlier. If that text fails to
                // parse as yyyy-MM-dd, the stack trace is printed and nowCalendar stays null when
                // passed to setDate.
                Calendar nowCalendar = null;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date nowDate = null;
                try {
                    nowDate = sdf.parse(getIntent().getExtras().getString("bir"));
                    nowCalendar = Calendar.getInstance();
                    nowCalendar.setTime(nowDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Only year and month are offered. The chosen date is written back as yyyy-MM, for
                // example June 2015 becomes "2015-06", and that text is what the bind request
                // sends.
                pvTime = new TimePickerBuilder(BandBabyAct.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        time_text.setText(sdf.format(date));
                    }
                })
                        .setTitleText(getResources().getString(R.string.sdudentage_text))
                        .setSubmitText(getResources().getString(R.string.sdudentfinish_text))
                        .setLineSpacingMultiplier((float) 2.0)
                        .setContentTextSize(getResources().getDimensionPixelSize(R.dimen.qb_px_8))//设置数字字体大小
                        .setTitleBgColor(getResources().getColor(R.color.white))//设置标题bar的背景颜色rgb
                        .setBgColor(getResources().getColor(R.color.white))//设置选项选择背景rgb
                        .setType(new boolean[]{true, true, false, false, false, false})// 只显示年和月
                        .isCenterLabel(false)
                        .setDate(nowCalendar)
                        .setLabel("", "", "", "", "", "")
                        .setLayoutRes(R.layout.pickview_custom_time, new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                // The custom layout replaces the picker's own buttons. Finish
                                // calls returnData, which delivers the selection to onTimeSelect,
                                // and then dismisses. Cancel only dismisses, leaving time_text
                                // unchanged.
                                final TextView tv_finish = v.findViewById(R.id.tv_finish);
                                TextView iv_cancel = v.findViewById(R.id.iv_cancel);
                                tv_finish.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvTime.returnData();
                                        pvTime.dismiss();
                                    }
                                });
                                iv_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvTime.dismiss();
                                    }
                                });
                            }
                        })
                        .build();
                pvTime.show();
                break;
            case R.id.userimage_R:
                // The picker opens only when both storage permissions and the camera permission
                // are granted. Missing storage shows Tools.Storage_Dialog, and missing only the
                // camera shows Tools.Camera_Dialog.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED) {
                        Tools.Camera_Dialog(this);
                    } else {
                        // The picker allows a single JPEG, with a camera entry and no preview.
                        ImagePicker.withMulti(new RedBookPresenter())//指定presenter
                                .setMaxCount(1)//设置最大选择数量
                                .setColumnCount(4)//设置列数
                                .setOriginal(false)//设置原图模式按钮显示，false时代表无需显示原图选项
                                .mimeTypes(MimeType.JPEG)//设置选择类型
                                .setSelectMode(0)

                                .setDefaultOriginal(false)//默认原图模式是否选择原图
                                .setPreviewVideo(false)//是否预览视频
                                .showCamera(true)//设置单独显示相机入口
                                .showCameraOnlyInAllMediaSet(true)//仅仅在全部媒体界面显示相机入口
                                .setPreview(false)
                                .setVideoSinglePick(false)//选择视频时是否单选
                                .setSinglePickWithAutoComplete(false)//单选时是否直接返回结果
                                .setSinglePickImageOrVideoType(true)
                                .setSingleCropCutNeedTop(false)//单图截取时是否需要顶部导航按钮
                                .setSinglePickImageOrVideoType(true)
                                .pick(this, new OnImagePickCompleteListener2() {
                                    @Override
                                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                                        // Only the first item is used, since at most one can be
                                        // picked. Its path is kept for the AliOSSBean step in
                                        // onSuccess.
                                        imagepath = items.get(0).path;
                                        Log.e("ddd", imagepath);
                                        // The loading overlay stays up until onSuccess, onError or
                                        // an ImageMessageEvent hides it.
                                        loading_R.setVisibility(View.VISIBLE);
                                        NetWorkUtil.UplodImage(BandBabyAct.this, BandBabyAct.this);
                                    }

                                    @Override
                                    public void onPickFailed(PickerError error) {

                                    }
                                });
                    }
                } else {
                    Tools.Storage_Dialog(BandBabyAct.this);
                }
                break;
            case R.id.mShadowLayout:
                sex = 2;
                sex_man.setBackground(getResources().getDrawable(R.drawable.bandsex_text));
                sex_women.setBackground(null);
                break;
            case R.id.mShadowLayout1:
                sex = 1;
                sex_women.setBackground(getResources().getDrawable(R.drawable.bandsex_text));
                sex_man.setBackground(null);
                break;
        }
    }

    /**
     * imagepath is written by the picker callback and read when the AliOSSBean response arrives. A
     * second pick before that response replaces it.
     */
    private AliOSSBean aliOSSBean;
    private String imagepath;

    /**
     * Each response type has its own check. A response whose isSuccess() is false is ignored here,
     * except the upload keys', which shows the server error text and takes the loading overlay
     * down, as onError does.
     */
    @Override
    public void onSuccess(Object object) {
        if (object instanceof AliOSSBean) {
            aliOSSBean = (AliOSSBean) object;
            if (aliOSSBean.isSuccess()) {
                loading_R.setVisibility(View.GONE);
                // Besides the local path and the returned credentials and bucket name, the student
                // name text and the "num" extra are passed on.
                Tools.ReturnImageUrl(BandBabyAct.this, imagepath, aliOSSBean.getData().getAccessKeyId(), aliOSSBean.getData().getAccessKeySecret(), aliOSSBean.getData().getSecurityToken(), studentname.getText().toString(), aliOSSBean.getData().getBucketName(), getIntent().getExtras().getString("num", ""));
            } else {
                loading_R.setVisibility(View.GONE);
                showToast(getResources().getString(R.string.net_err_text));
            }
        }
        // This response only redraws the avatar. It does not change imageurl, so the bind request
        // keeps the earlier address.
        if (object instanceof UpdateUserImageBean) {
            updateUserImageBean = (UpdateUserImageBean) object;
            if (updateUserImageBean.isSuccess()) {
                loading_R.setVisibility(View.GONE);
                Glide.with(this).load(updateUserImageBean.getData()).into(userimage);
            }
        }
        if (object instanceof BandBean) {
            bandBean = (BandBean) object;
            if (bandBean.isSuccess()) {
                // For type 0, the new student id is stored as text in the session and persisted
                // before ChoiceBabyAct opens with type 0. This screen is not finished on that
                // path.
                if (type == 0) {
                    userSession.userid = bandBean.getData().getStudentId() + "";
                    SharedPreferencesUtil.putBean(this, "user", userSession);
                    intent = new Intent(BandBabyAct.this, ChoiceBabyAct.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else {
                    AppManager.getAppManager().finishActivity();
                    // For other types, the current activity and any CheckBabyAct are finished
                    // through AppManager.
                    AppManager.getAppManager().finishActivity(CheckBabyAct.class);
                }
            }
        }
    }

    @Override
    public void onError(String msg) {
        // Hides the overlay for any failed request, not just the upload.
        loading_R.setVisibility(View.GONE);
        showToast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ImageMessageEvent messageEvent) {
        // Null or empty messages are ignored. A non-empty one becomes the new imageurl, hides the
        // overlay and is drawn into the avatar with caching disabled.
        if(messageEvent!=null){
            if (!TextUtils.isEmpty(messageEvent.getMessage())) {
                if(messageEvent.getMessage()!=null) {
                    loading_R.setVisibility(View.GONE);
                    imageurl = messageEvent.getMessage();
                    Glide.with(BandBabyAct.this).load(messageEvent.getMessage()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().into(userimage);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is tested. For example, if the request was [CAMERA,
        // READ_EXTERNAL_STORAGE] and the first was denied, CAMERA matches first and the loop stops
        // after it. Each settings dialog shows only when shouldShowRequestPermissionRationale
        // returns false for that permission, which is the case after a permanent denial.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // only the first recognised permission is handled
            for (String s : permissions) {
                if (s.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(BandBabyAct.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Tools.StorageSetting_Dialog(this);
                    }
                } else if (s.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(BandBabyAct.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Tools.StorageSetting_Dialog(this);
                    }
                } else if (s.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(BandBabyAct.this,
                            Manifest.permission.CAMERA)) {
                        Tools.CaremaSetting_Dialog(this);
                    }
                } else if (s.equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(BandBabyAct.this,
                            Manifest.permission.CALL_PHONE)) {
                        Tools.CallPhoneSetting_Dialog(this);
                    }
                } else if (s.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(BandBabyAct.this,
                            Manifest.permission.RECORD_AUDIO)) {
                        Tools.RecordSetting_Dialog(this);
                    }
                } else {
                    // Unrecognised permissions are skipped, so the break below runs only after a
                    // recognised one.
                    continue;
                }
                break;
            }
        }
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initEventAndData.
        EventBus.getDefault().unregister(this);
    }
}
