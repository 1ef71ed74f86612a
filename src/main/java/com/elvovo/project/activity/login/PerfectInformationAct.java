/*
 * Walks a signed-in user through the student records the server reports as unfinished, one at a
 * time, so each can be given an avatar, gender, birth month and student number and saved.
 * initEventAndData takes the login extras, registers for EventBus events, wires the views and
 * requests the list; onSuccess then dispatches on the type of each network result. setData copies
 * a record into the form, a save success moves pos to the next record, and saving the last one
 * hands off to ChoiceBabyAct. A picked avatar goes to NetWorkUtil.UplodImage, then to
 * Tools.ReturnImageUrl with the returned OSS credentials, and onMoonEvent stores the URL that
 * arrives as an ImageMessageEvent in imageurl, which saving requires.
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.AliOSSBean;
import com.elvovo.project.beans.BandBean;
import com.elvovo.project.beans.UnfinishedListBean;
import com.elvovo.project.beans.UpdateUserImageBean;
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
import com.bumptech.glide.RequestBuilder;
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
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 宝宝完善信息页面
 */
public class PerfectInformationAct extends BaseActivity implements View.OnClickListener, RetrofitListener {

    private ImageView btn_toolbar_back;
    private TextView band;
    private RoundedImageView userimage;
    private RelativeLayout userimage_R;
    private TextView studentname;
    /**
     * Avatar URL sent with the save; filled from a record's logo in setData or from an
     * ImageMessageEvent, and saving is refused while it is empty.
     */
    private String imageurl;
    private ShadowLayout mShadowLayout, mShadowLayout1, time_Shadow;
    private TextView sex_man, sex_women;
    /**
     * Gender code sent as text on save: 2 goes with the highlighted sex_man view, 1 with
     * sex_women; it starts at 2 to match the default selection.
     */
    private int sex = 2;
    private EditText studentnum_edit;
    private AliOSSBean aliOSSBean;
    private Intent intent;
    /**
     * Id of the record on screen, set in setData and sent with the save.
     */
    private String studentId;
    /**
     * Loading overlay, shown while an avatar upload is in progress and hidden by its result, the
     * image event or onError.
     */
    private RelativeLayout loading_R;
    private TextView time_text;
    /**
     * Built anew on each birth-month tap; the custom layout's buttons read this field, which is
     * assigned by then because they can only be clicked after build() returns and show() runs.
     */
    private TimePickerView pvTime;
    private UpdateUserImageBean updateUserImageBean;
    /**
     * Local path of the last picked image, read when the OSS credentials arrive.
     */
    private String imagepath;
    /**
     * Login values from the launching intent, passed on unchanged to ChoiceBabyAct once every
     * record is saved.
     */
    String token, phone, userid;
    TextView tv_unfinish_num;
    UnfinishedListBean unfinishedListBean;
    /**
     * Unfinished records in reversed server order; replaced, not refilled, by each list response.
     */
    List<UnfinishedListBean.DataBean> dataBeanList = new ArrayList<>();
    private BandBean bandBean;
    /**
     * Index into dataBeanList of the record on screen, starting at 0 and raised by one after each
     * successful save.
     */
    int pos = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information_perfect;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        userid = intent.getStringExtra("userid");
        phone = intent.getStringExtra("phone");
        token = intent.getStringExtra("token");
        // Registered before the list request so image events can reach onMoonEvent while this
        // screen is open.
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
        tv_unfinish_num = findViewById(R.id.tv_unfinish_num);
        // Starts the flow; the answer arrives in onSuccess as an UnfinishedListBean, which fills
        // the form.
        NetWorkUtil.UnfinishedList(this, this);
    }


    @Override
    public void onClick(View v) {
        // Runs for every tap, so the student number keyboard closes before any dialog or picker
        // opens.
        TDevice.hideSoftKeyboard(studentnum_edit);
        switch (v.getId()) {
            case R.id.btn_toolbar_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.userimage_R:
                // Both storage permissions are checked before the camera one; whichever is missing
                // first gets its own dialog from Tools and the picker is not opened.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Tools.Storage_Dialog(this);
                    return;
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Tools.Camera_Dialog(this);
                    return;
                }
                // Single JPEG pick with the camera offered, so the completion list holds one item
                // and only index 0 is read.
                ImagePicker.withMulti(new RedBookPresenter())
                        .setMaxCount(1)
                        .setColumnCount(4)
                        .setOriginal(false)
                        .mimeTypes(MimeType.JPEG)
                        .setSelectMode(0)
                        .setDefaultOriginal(false)
                        .setPreviewVideo(false)
                        .showCamera(true)
                        .showCameraOnlyInAllMediaSet(true)
                        .setPreview(false)
                        .setVideoSinglePick(false)
                        .setSinglePickWithAutoComplete(false)
                        .setSinglePickImageOrVideoType(true)
                        .setSingleCropCutNeedTop(false)
                        .setSinglePickImageOrVideoType(true)
                        .pick(this, new OnImagePickCompleteListener2() {
                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                imagepath = items.get(0).path;
                                Log.e("ddd",imagepath);
                                loading_R.setVisibility(View.VISIBLE);
                                // The loading overlay stays up until an AliOSSBean, an
                                // UpdateUserImageBean, an image event or onError hides it.
                                NetWorkUtil.UplodImage(PerfectInformationAct.this, PerfectInformationAct.this);
                            }

                            @Override
                            public void onPickFailed(PickerError error) {

                            }
                        });
                break;
            case R.id.band:
                // Saving needs an avatar URL; with none the user is asked to choose an avatar
                // first and no request is sent.
                if (TextUtils.isEmpty(imageurl)) {
                    showToast("请先选择头像");
                    return;
                }
                // Sends the form as it stands; the reply comes back to onSuccess as a BandBean.
                NetWorkUtil.SaveBindStudent(this, studentId, imageurl, sex + "", time_text.getText().toString(),
                        studentname.getText().toString(), studentnum_edit.getText().toString(), PerfectInformationAct.this);
                break;
            case R.id.time_Shadow:
                // Year-and-month picker; the chosen date is shown as "yyyy-MM", so March 2019
                // becomes "2019-03", and that text is what the save sends as the birth day.
                pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                        time_text.setText(simpleDateFormat.format(date));
                    }
                }).setTitleText(getResources().getString(R.string.sdudentage_text))
                        .setSubmitText(getResources().getString(R.string.sdudentfinish_text))
                        .setLineSpacingMultiplier(2)
                        .setContentTextSize(getResources().getDimensionPixelSize(R.dimen.qb_px_8))
                        .setTitleBgColor(getResources().getColor(R.color.white))
                        .setBgColor(getResources().getColor(R.color.white))
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .setLabel("", "", "", "", "", "")
                        .isCenterLabel(false)
                        .setLayoutRes(R.layout.pickview_custom_time, new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                TextView tv_finish = v.findViewById(R.id.tv_finish);
                                TextView iv_cancel = v.findViewById(R.id.iv_cancel);
                                tv_finish.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // returnData fires onTimeSelect with the wheel's current
                                        // value before the dialog closes; the cancel button below
                                        // only dismisses, leaving time_text as it was.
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
                        }) //自定义布局
                        .build();
                pvTime.show();
                break;
            case R.id.mShadowLayout:

                // Sets the code and moves the highlight together so the sent value matches what is
                // shown.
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

    @Override
    public void onSuccess(Object o) {
        // The branches are separate ifs, each keyed on a distinct result type, so any one response
        // matches at most one of them.
        if (o instanceof AliOSSBean) {
            aliOSSBean = (AliOSSBean) o;
            if (aliOSSBean.isSuccess()) {
                loading_R.setVisibility(View.GONE);
                // Passes the picked file path, the temporary OSS credentials and bucket, plus the
                // current name and student number text, to Tools.ReturnImageUrl.
                Tools.ReturnImageUrl(this, imagepath, aliOSSBean.getData().getAccessKeyId(), aliOSSBean.getData().getAccessKeySecret(),
                        aliOSSBean.getData().getSecurityToken(), studentname.getText().toString(), aliOSSBean.getData().getBucketName(), studentnum_edit.getText().toString());
            } else {
                loading_R.setVisibility(View.GONE);
                showToast(getResources().getString(R.string.net_err_text));
            }
        }
        if (o instanceof UpdateUserImageBean) {
            updateUserImageBean = (UpdateUserImageBean) o;
            if (updateUserImageBean.isSuccess()) {
                loading_R.setVisibility(View.GONE);
                // Only shows the returned image; imageurl is not changed here, so saving still
                // depends on setData or the image event.
                Glide.with(this).load(updateUserImageBean.getData()).into(userimage);
            }
        }
        if (o instanceof UnfinishedListBean) {
            unfinishedListBean = (UnfinishedListBean) o;
            if (unfinishedListBean.isSuccess()) {
                // Empties the list held so far before the reference is replaced with the new data.
                dataBeanList.clear();
                dataBeanList = unfinishedListBean.getData();
                // The record counter is shown only with two or more records; a single record hides
                // it.
                if (dataBeanList.size() > 1) {
                    tv_unfinish_num.setVisibility(View.VISIBLE);
                } else {
                    tv_unfinish_num.setVisibility(View.GONE);
                }
                // Reversed before the first record is shown, so the server's last entry appears
                // first at pos 0.
                Collections.reverse(dataBeanList);
                if (!dataBeanList.isEmpty()) {
                    setData(dataBeanList.get(pos));
                }
            } else {
                Tools.ShowToast(this, unfinishedListBean.getMsg());
            }
        }
        if (o instanceof BandBean) {
            bandBean = (BandBean) o;
            if (bandBean.isSuccess()) {
                // The last record has been saved, so open the baby choice screen with the login
                // data taken from the intent and close this one. Otherwise load the next record.
                // Cleared before the next record is shown, so only setData's logo lets that record
                // be saved without a new avatar pick.
                imageurl = "";
                // With three records, saves at pos 0 and 1 load the next one and the save at pos 2
                // ends the flow.
                if (pos == dataBeanList.size() - 1) {
                    Intent intent = new Intent(PerfectInformationAct.this, ChoiceBabyAct.class);
                    intent.putExtra("userid", userid);
                    intent.putExtra("phone", phone);
                    intent.putExtra("token", token);
                    intent.putExtra("login", "login");
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity();
                } else {
                    pos++;
                    setData(dataBeanList.get(pos));
                }
            } else {
                showToast(bandBean.getMsg());
            }
        }
    }

    /**
     * Copies one record into the form and the shared fields that saving reads (studentId,
     * imageurl, sex); also stores its gardenId in SharedPreferences each time.
     */
    public void setData(UnfinishedListBean.DataBean dataBean) {
        SharedPreferencesUtil.putString(this, "gardenId", dataBean.getGardenId());
        // Counter is one-based: pos 0 of 3 shows "1/3".
        tv_unfinish_num.setText((pos + 1) + "/" + dataBeanList.size());
        studentId = dataBean.getStudentId() + "";
        imageurl = dataBean.getLogo();
        if (TextUtils.isEmpty(dataBean.getLogo())) {
            // Caching is turned off for both the placeholder and the logo, so each record's image
            // is fetched fresh instead of reusing the previous one.
            Glide.with(this).load(R.mipmap.defult_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().into(userimage);
        } else {
            Glide.with(this).load(dataBean.getLogo()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().into(userimage);
        }

        studentname.setText(dataBean.getStudentName());
        // Only 1 and 2 change the selection; any other gender value keeps the sex and highlight
        // left by the previous record or the default.
        if (dataBean.getGender() == 1) {
            sex = 1;
            sex_women.setBackground(getResources().getDrawable(R.drawable.bandsex_text));
            sex_man.setBackground(null);
        } else if (dataBean.getGender() == 2) {
            sex = 2;
            sex_man.setBackground(getResources().getDrawable(R.drawable.bandsex_text));
            sex_women.setBackground(null);
        }
        studentnum_edit.setText(dataBean.getStudentNo());
        time_text.setText(dataBean.getBirthDay());
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onError(String error) {
        // Any failed request clears the loading overlay so the form is usable again, then shows
        // the message.
        loading_R.setVisibility(View.GONE);
        showToast(error);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result decides; when it is denied, the first known permission in the list
        // picks which settings dialog to show.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            for (String permission : permissions) {
                if (permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // A false rationale here means the user chose not to be asked again, so only a
                    // settings dialog can restore access.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Tools.StorageSetting_Dialog(this);
                    }
                    break;
                } else if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Tools.StorageSetting_Dialog(this);
                    }
                    break;
                } else if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        Tools.CaremaSetting_Dialog(this);
                    }
                    break;
                } else if (permission.equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                        Tools.CallPhoneSetting_Dialog(this);
                    }
                    break;
                } else if (permission.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                        Tools.RecordSetting_Dialog(this);
                    }
                    break;
                }

            }

        }
    }

    /**
     * Delivered on the main thread, so the views below can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ImageMessageEvent messageEvent) {
        if (messageEvent != null && !TextUtils.isEmpty(messageEvent.getMessage())) {
            if (messageEvent.getMessage() != null) {
                loading_R.setVisibility(View.GONE);
                // Storing the URL here is what lets the save button proceed after a new avatar is
                // picked.
                imageurl = messageEvent.getMessage();
                Glide.with(getApplicationContext()).load(messageEvent.getMessage()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().into(userimage);
            }
        }
    }
}
