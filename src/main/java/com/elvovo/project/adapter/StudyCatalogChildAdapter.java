/*
 * Binds each lesson row of a study catalog list: the lesson number and name, a lock state, and up
 * to three flower icons. A tap on a row does one of three things: it shows a toast and stops, it
 * asks for storage permission, or it opens the lesson detail screen with the lesson's ids. The
 * adapter is also a RetrofitListener, so onSuccess can take a ClickLessionBean response. By the
 * response's status code it opens the connection screen, shows a dialog, or shows the server
 * message as a toast. The activity and unit number given to the constructor feed the permission
 * dialog and the connection screen intent.
 */
package com.elvovo.project.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.elvovo.project.R;
import com.elvovo.project.activity.classes.ConnectionAct;
import com.elvovo.project.beans.ClickLessionBean;
import com.elvovo.project.beans.StudyCatalogBean;
import com.elvovo.project.grow.StudyDetailAct;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class StudyCatalogChildAdapter extends BaseQuickAdapter<StudyCatalogBean.DataBean.StudentGrowthMenuLessonInfoVOListBean, BaseViewHolder> implements RetrofitListener {

    /**
     * Activity that hosts the storage permission dialog, kept apart from the adapter's mContext.
     */
    private Activity activity;
    /**
     * Unit number passed on to ConnectionAct when a click response carries status "04".
     */
    private String unitNo;
    /**
     * Holds the last response handed to onSuccess; each call overwrites it.
     */
    private ClickLessionBean clickLessionBean;
    private Intent intent;
    private String cocosFlag;
    public boolean losttime;

    /**
     * Every row inflates item_study_child; activity and unitNo are only stored here.
     */
    public StudyCatalogChildAdapter(Activity activity, String unitNo) {
        super(R.layout.item_study_child);
        this.activity = activity;
        this.unitNo = unitNo;
    }

    @Override
    protected void convert(BaseViewHolder holder, final StudyCatalogBean.DataBean.StudentGrowthMenuLessonInfoVOListBean item) {
        TextView tv_lesson = holder.getView(R.id.tv_lesson);
        // Course number and name both pass through Tools.getNotNull before they are shown.
        tv_lesson.setText(Tools.getNotNull(item.getCourseNo()));

        TextView name = holder.getView(R.id.name);
        name.setText(Tools.getNotNull(item.getCourseDetailName()));


        ImageView lock_image = holder.getView(R.id.lock_image);
        LinearLayout lock_L = holder.getView(R.id.lock_L);
        // Only an unLockStatus of exactly 1 counts as unlocked, which shows lock_L and hides the
        // padlock image. A value of 0, 2 or anything else shows the padlock instead.
        if (item.getUnLockStatus() != 1) {
            lock_L.setVisibility(View.GONE);
            lock_image.setVisibility(View.VISIBLE);
        } else
        {
            lock_L.setVisibility(View.VISIBLE);
            lock_image.setVisibility(View.GONE);
        }

        ImageView follower1 = holder.getView(R.id.follower1);
        ImageView follower2 = holder.getView(R.id.follower2);
        ImageView follower3 = holder.getView(R.id.follower3);

        // The flower count fills icons from the left. With 2, follower1 and follower2 get
        // selectfollwer and follower3 gets unselectfollwer. A count outside 0 to 3 matches no
        // branch, so the three images keep what they held when the view was recycled.
        if (item.getFlowerNum() == 0) {
            follower1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
            follower2.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
            follower3.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
        } else if (item.getFlowerNum() == 1) {
            follower1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower2.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
            follower3.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
        } else if (item.getFlowerNum() == 2) {
            follower1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower2.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower3.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
        } else if (item.getFlowerNum() == 3) {
            follower1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower2.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower3.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
        }

        RelativeLayout content_R = holder.getView(R.id.content_R);
        // The listener captures the item bound now. Because convert runs again on every rebind, a
        // recycled row gets a fresh listener for its new item.
        content_R.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expiry is checked before the lock state, so an expired lesson shows the expired
                // toast even when it is unlocked.
                if (item.getExpired()==1){
                    Toast.makeText(mContext, "课程已过期", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    if (item.getUnLockStatus()==1){

                        // Neither read nor write storage may be denied. When both pass, the empty
                        // branch lets control fall through to the launch below. If either is
                        // denied, Tools.Storage_Dialog is shown on the activity and the click
                        // stops.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {

                        }else {
                            Tools.Storage_Dialog(activity);
                            return;
                        }

                        // A new local intent is built here; the intent field is used only by
                        // onSuccess.
                        Intent intent = new Intent(mContext, StudyDetailAct.class);
                        intent.putExtra("courseId",item.getCourseId());
                        intent.putExtra("basicCourseId",item.getBasicCourseId());
                        intent.putExtra("cocos",item.getCocosTag());
                        mContext.startActivity(intent);
                    }else {
                        // A lesson that is locked but not expired only gets a not-yet-time toast.
                        Toast.makeText(mContext, "未到学习时间哦~", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        });
    }


    @Override
    public void onSuccess(Object success) {
        // Responses of any other type are ignored.
        if (success instanceof ClickLessionBean) {
            clickLessionBean = (ClickLessionBean) success;
            if (clickLessionBean.isSuccess()) {
                // Codes are compared as "04".equals(...), so a null status falls through to the
                // final else and its message is toasted. Code "04" opens ConnectionAct with the
                // cocosFlag field, unitNo and a sourceType of 0.
                if ("04".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    intent = new Intent(mContext, ConnectionAct.class);
                    intent.putExtra("cocos", cocosFlag);
                    intent.putExtra("unitNo", unitNo);
                    intent.putExtra("sourceType", 0);
                    mContext.startActivity(intent);
                } else if ("05".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    // Codes "05", "10", "11" and "12" all call Tools.H_Dialog with the status
                    // message, extra param and title. They differ only in the tag passed: untime,
                    // opencourse, contactteacher or planteacher. mContext must be an Activity
                    // here, or the cast throws ClassCastException.
                    Tools.H_Dialog((Activity) mContext, "提示", clickLessionBean.getData().getCourseDetailStatusMsg(), "untime", clickLessionBean.getData().getExtraParam(), clickLessionBean.getData().getTitle());
                } else if ("02".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    // Codes "02", "03" and "01" are treated like any unknown code: the status
                    // message is shown as a toast.
                    Tools.ShowToast(mContext, clickLessionBean.getData().getCourseDetailStatusMsg());
                } else if ("03".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    Tools.ShowToast(mContext, clickLessionBean.getData().getCourseDetailStatusMsg());
                } else if ("01".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    Tools.ShowToast(mContext, clickLessionBean.getData().getCourseDetailStatusMsg());
                } else if ("10".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    Tools.H_Dialog((Activity) mContext, "提示", clickLessionBean.getData().getCourseDetailStatusMsg(), "opencourse", clickLessionBean.getData().getExtraParam(), clickLessionBean.getData().getTitle());
                } else if ("11".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    Tools.H_Dialog((Activity) mContext, "提示", clickLessionBean.getData().getCourseDetailStatusMsg(), "contactteacher", clickLessionBean.getData().getExtraParam(), clickLessionBean.getData().getTitle());
                } else if ("12".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    Tools.H_Dialog((Activity) mContext, "提示", clickLessionBean.getData().getCourseDetailStatusMsg(), "planteacher", clickLessionBean.getData().getExtraParam(), clickLessionBean.getData().getTitle());
                } else {
                    Tools.ShowToast(mContext, clickLessionBean.getData().getCourseDetailStatusMsg());
                }

            } else {
                // When isSuccess is false, the top-level msg is shown instead of any data field.
                Tools.ShowToast(mContext, clickLessionBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String error) {
        // The error string is shown unchanged in a toast.
        Tools.ShowToast(mContext, error);
    }

    @Override
    public void closeRefresh() {

    }
}
