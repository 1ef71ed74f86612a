/*
 * Edits the bound student's profile: avatar, name, gender, birth month and student number.
 * initEventAndData loads the cached UserSession, registers with EventBus and requests MyCenter
 * data, and the resulting MyCenterBean fills the form. Picking an avatar requests an AliOSSBean,
 * whose credentials and bucket go to Tools.ReturnImageUrl together with the picked path. An
 * ImageMessageEvent delivered on the main thread then supplies the image URL. The band button
 * sends imageurl, sex and the text fields through SaveBindStudent, and a successful BandBean
 * records a timestamp under "headerString" and closes the screen. All four request types report to
 * the single onSuccess, which tells them apart by type.
 */
package com.elvovo.project.activity.information;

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
import com.elvovo.project.beans.MyCenterBean;
import com.elvovo.project.beans.UpdateUserImageBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.styles.RedBookPresenter;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.ImageMessageEvent;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.TDevice;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InformationAct extends BaseActivity implements View.OnClickListener, RetrofitListener {
    private ImageView btn_toolbar_back;
    private Intent intent;
    private TextView band,time_text,studentname,sex_man,sex_women;
    private RelativeLayout userimage_R,loading_R;
    private RoundedImageView userimage;
    /**
     * Local path of the picked image, kept from the pick until the AliOSSBean response passes it
     * to the upload.
     */
    private String imagepath;
    private AliOSSBean aliOSSBean;
    private UpdateUserImageBean updateUserImageBean;
    private MyCenterBean myCenterBean;
    private BandBean bandBean;
    private EditText studentnum_edit;
    private UserSession userSession;
    private ShadowLayout mShadowLayout1,mShadowLayout,time_Shadow;
    /**
     * Avatar URL sent on save; it is set from the loaded profile logo or from an
     * ImageMessageEvent, and while it is empty, saving is refused.
     */
    private String imageurl;
    /**
     * Gender code sent to the server as text. Value 1 highlights the women chip and 2 the men
     * chip, and 2 remains when the profile holds neither.
     */
    private int sex = 2;//1:女 2：男

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information;
    }


    @Override
    protected void initEventAndData() {
        // The session read here supplies userid for both the profile request below and the save in
        // onClick.
        userSession = (UserSession) SharedPreferencesUtil.getBean(this, "user");
        // Paired with the unregister in onDestroy, so onMoonEvent receives events only while this
        // screen exists.
        EventBus.getDefault().register(this);
        setTitle(getResources().getString(R.string.baby_text));
        AppManager.getAppManager().addActivity(this);
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        btn_toolbar_back.setOnClickListener(this);
        band = findViewById(R.id.band);
        loading_R = findViewById(R.id.loading_R);
        band.setOnClickListener(this);
        time_text = findViewById(R.id.time_text);
        userimage_R = findViewById(R.id.userimage_R);
        userimage_R.setOnClickListener(this);
        userimage = findViewById(R.id.userimage);
        studentname = findViewById(R.id.studentname);
        time_Shadow = findViewById(R.id.time_Shadow);
        time_Shadow.setOnClickListener(this);
        mShadowLayout = findViewById(R.id.mShadowLayout);
        mShadowLayout.setOnClickListener(this);
        mShadowLayout1 = findViewById(R.id.mShadowLayout1);
        mShadowLayout1.setOnClickListener(this);
        sex_man = findViewById(R.id.sex_man);
        sex_women = findViewById(R.id.sex_women);
        studentnum_edit = findViewById(R.id.studentnum_edit);
        // The reply arrives in onSuccess as a MyCenterBean and fills the form.
        NetWorkUtil.MyCenter(this,userSession.userid,this);
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(Object o) {
        // Each response type has its own independent if block, so the order in which replies
        // arrive does not matter.
        if (o instanceof AliOSSBean)
        {
            aliOSSBean = (AliOSSBean) o;
            if (aliOSSBean.isSuccess())
            {
                loading_R.setVisibility(View.GONE);
                // Passes the picked path, the temporary key id, secret and token, the current name
                // text, the bucket name and the student number text; the spinner is hidden before
                // this call runs.
                Tools.ReturnImageUrl(this,imagepath,aliOSSBean.getData().getAccessKeyId(),
                        aliOSSBean.getData().getAccessKeySecret(),aliOSSBean.getData().getSecurityToken(),
                        studentname.getText().toString(),aliOSSBean.getData().getBucketName(),
                        studentnum_edit.getText().toString());
            }
            else
            {
                loading_R.setVisibility(View.GONE);
                showToast(getResources().getString(R.string.net_err_text));
            }
        }
        // Shows the image URL carried in the bean's data.
        if (o instanceof UpdateUserImageBean)
        {
            updateUserImageBean = (UpdateUserImageBean) o;
            if (updateUserImageBean.isSuccess())
            {
                loading_R.setVisibility(View.GONE);
                Glide.with(this).load(updateUserImageBean.getData()).into(userimage);
            }
        }
        if (o instanceof MyCenterBean)
        {
            myCenterBean = (MyCenterBean) o;
            if (myCenterBean.isSuccess())
            {
                // Stored even when empty, so a profile without a logo must get an avatar picked
                // before it can be saved.
                imageurl = myCenterBean.getData().getLogo();
                // Disk and memory caching are both disabled, so each load fetches the image again
                // rather than reusing a cached copy.
                if (TextUtils.isEmpty(myCenterBean.getData().getLogo()))
                    Glide.with(this).load(R.mipmap.defult_icon).diskCacheStrategy(DiskCacheStrategy.NONE).
                            skipMemoryCache(true).centerCrop().into(userimage);
                else
                    Glide.with(this).load(myCenterBean.getData().getLogo()).diskCacheStrategy(DiskCacheStrategy.NONE).
                            skipMemoryCache(true).centerCrop().into(userimage);

                studentname.setText(myCenterBean.getData().getStudentName());
                // Mirrors the chip handlers in onClick; any other gender value leaves sex and both
                // chips as they were.
                if (myCenterBean.getData().getGender()==1)
                {
                    sex = 1;
                    sex_women.setBackground(getResources().getDrawable(R.drawable.bandsex_text));
                    sex_man.setBackground(null);
                }
                else if (myCenterBean.getData().getGender()==2)
                {
                    sex = 2;
                    sex_man.setBackground(getResources().getDrawable(R.drawable.bandsex_text));
                    sex_women.setBackground(null);
                }
                // Concatenating with an empty string turns the number and birthday into text
                // whatever their type.
                studentnum_edit.setText(""+myCenterBean.getData().getStudentNo());
                time_text.setText(""+myCenterBean.getData().getBirthDay());
            }
            else
                Tools.ShowToast(this,myCenterBean.getMsg());
        }
        if (o instanceof BandBean)
        {
            bandBean = (BandBean) o;
            if (bandBean.isSuccess())
            {
                // Stored with putString, so the time in milliseconds is kept as text; each
                // successful save replaces the previous value.
                SharedPreferencesUtil.putString(InformationAct.this,"headerString",""+System.currentTimeMillis());
                finish();
            }
            else
            {
                showToast(bandBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Any failed request hides the spinner and shows the message passed in.
        loading_R.setVisibility(View.GONE);
        showToast(errorMsg);
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch for every click, so the student-number keyboard closes even when
        // back is pressed.
        TDevice.hideSoftKeyboard(studentnum_edit);
        switch (v.getId())
        {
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
            case R.id.time_Shadow:
                // A new picker is built on each tap; the custom buttons below call through this
                // field, which is assigned by the time show() makes them reachable.
                pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Only the year and month wheels are enabled by setType below, so the text
                        // takes the yyyy-MM form with no day.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
                        time_text.setText(formatter.format(date));
                    }
                })
                        .setTitleText(getResources().getString(R.string.sdudentage_text))
                        .setSubmitText(getResources().getString(R.string.sdudentfinish_text))
                        .setLineSpacingMultiplier(2.0f)
                        .setContentTextSize(getResources().getDimensionPixelSize(R.dimen.qb_px_8))
                        .setTitleBgColor(getResources().getColor(R.color.white))
                        .setBgColor(getResources().getColor(R.color.white))
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .setLabel("", "", "", "", "", "")
                        .isCenterLabel(false)
                        .setLayoutRes(R.layout.pickview_custom_time, new CustomListener() {

                            @Override
                            public void customLayout(View v) {
                                TextView finishTv = v.findViewById(R.id.tv_finish);
                                TextView timeCancel = v.findViewById(R.id.iv_cancel);
                                finishTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The custom layout replaces the picker's own buttons, and
                                        // returnData is what delivers the wheel selection to
                                        // onTimeSelect; without it, confirming would not update
                                        // time_text.
                                        pvTime.returnData();
                                        pvTime.dismiss();
                                    }
                                });
                                timeCancel.setOnClickListener(new View.OnClickListener() {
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
                // Storage permissions are checked first, then the camera; a missing one opens the
                // matching Tools dialog, so the picker opens only when all three are granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Tools.Storage_Dialog(this);
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Tools.Camera_Dialog(this);
                } else {
                    // Configured for a single JPEG with the camera tile shown and no large
                    // preview.
                    ImagePicker.withMulti(new RedBookPresenter())//指定presenter
                            .setMaxCount(1)//指定选择图片数量
                            .setColumnCount(4)//指定展示列数
                            .setOriginal(false)//设置原图，false表示非原图
                            .mimeTypes(MimeType.JPEG)//设置选择类型
                            .setSelectMode(0)
                            .setDefaultOriginal(false)//设置默认原图
                            .setPreviewVideo(false)//设置是否允许预览视频
                            .showCamera(true)//设置是否显示相机按钮
                            .showCameraOnlyInAllMediaSet(true)
                            .setPreview(false)//设置是否开启大图预览
                            .setVideoSinglePick(false)
                            .setSinglePickWithAutoComplete(false)//设置单独点击选取图片或视频，是否自动识别并完成选择
                            .setSinglePickImageOrVideoType(true)
                            .setSingleCropCutNeedTop(false)
                            .setSinglePickImageOrVideoType(true)
                            .pick(this, new OnImagePickCompleteListener2() {
                                @Override
                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                    // Only the first picked item is read; setMaxCount(1) limits
                                    // the selection to one.
                                    imagepath = items.get(0).path;
                                    Log.e("ddd",imagepath);
                                    /**
                                     * 上传到后台服务器
                                     *
                                     */
                                    loading_R.setVisibility(View.VISIBLE);
                                    // The spinner shown here is hidden by an AliOSSBean, a
                                    // successful UpdateUserImageBean, onMoonEvent or onError.
                                    NetWorkUtil.UplodImage(InformationAct.this,InformationAct.this);
                                }

                                // A failed pick does nothing; the spinner stays hidden because it
                                // is shown only after a successful pick.
                                @Override
                                public void onPickFailed(PickerError error) {
                                }
                            });
                }

                break;
            case R.id.band:
                // Saving needs an avatar URL, either from the loaded profile or from an upload;
                // the toast asks the user to choose one first.
                if (TextUtils.isEmpty(imageurl))
                {
                    showToast("请先选择头像");
                    return;
                }
                // Gender is sent as "1" or "2", and the birthday is whatever time_text holds,
                // either as loaded or as picked.
                NetWorkUtil.SaveBindStudent(this,userSession.userid,imageurl,""+sex,time_text.getText().toString(),
                        studentname.getText().toString(),studentnum_edit.getText().toString(),this);
                break;
            case R.id.btn_toolbar_back:
                AppManager.getAppManager().finishActivity();
                break;
        }
    }

    private TimePickerView pvTime;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ImageMessageEvent event) {
        // Events without a message are dropped and the spinner is left as it is.
        if (event == null || TextUtils.isEmpty(event.getMessage()) || event.getMessage() == null) {
            return;
        }
        loading_R.setVisibility(View.GONE);
        // Replaces the avatar URL that the band button will send.
        imageurl = event.getMessage();
        Glide.with(this).load(event.getMessage()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().into(userimage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides. When it is denied, the loop acts on the first recognized
        // permission in the request and then returns. If the user also chose not to be asked
        // again, shouldShowRequestPermissionRationale is false and the matching settings dialog
        // opens.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            for (String permission : permissions) {
                if (permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // 用户点击了拒绝并Don't ask again。告诉用户来开启权限
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Tools.StorageSetting_Dialog(this);
                    }
                    return;
                } else if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Tools.StorageSetting_Dialog(this);
                    }
                    return;
                }
                else if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        Tools.CaremaSetting_Dialog(this);
                    }
                    return;
                } else if (permission.equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                        Tools.CallPhoneSetting_Dialog(this);
                    }
                    return;
                } else if (permission.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                        Tools.RecordSetting_Dialog(this);
                    }
                    return;
                }
            }
        }
    }

}
