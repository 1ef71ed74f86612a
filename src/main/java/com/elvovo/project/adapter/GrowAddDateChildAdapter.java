/*
 * Binds each growth lesson to a card with logo, expired overlay, course and unit names, flower
 * count and type, and handles the connect tap. A tap on an expired lesson only plays voice 2 and
 * shows a toast. Otherwise, with both storage permissions granted, StudyDetailAct starts with the
 * courseId, basicCourseId and cocos extras. Without them, the host activity shows the storage
 * dialog. The course type label is always hidden.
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

import androidx.core.content.ContextCompat;

import com.elvovo.project.R;
import com.elvovo.project.beans.GrowBean;
import com.elvovo.project.grow.StudyDetailAct;
import com.elvovo.project.utils.Tools;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class GrowAddDateChildAdapter extends BaseQuickAdapter<GrowBean.DataBean.StudentGrowthLessonInfoVOListBean.StudentGrowthMenuLessonInfoVOListBean, BaseViewHolder> {
    /**
     * Host activity, used only to show the storage permission dialog.
     */
    private Activity activity;

    public GrowAddDateChildAdapter(Activity activity) {
        super(R.layout.item_grow_day);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, final GrowBean.DataBean.StudentGrowthLessonInfoVOListBean.StudentGrowthMenuLessonInfoVOListBean item) {


        RoundedImageView mImageView = helper.getView(R.id.classimage);
        // Unlike the avatar in ChoiceBaby_Adapter, this load uses Glide's default caching.
        Glide.with(mContext).load(item.getLogo()).centerCrop().into(mImageView);

        RelativeLayout lostR = helper.getView(R.id.lost_R);
        // Only the value 1 counts as expired; any other value hides the overlay and lets the tap
        // through.
        if (item.getExpired() == 1) {
            lostR.setVisibility(View.VISIBLE);
        } else {
            lostR.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_lesson_name, item.getCourseName());

        helper.setText(R.id.tv_unit_name, Tools.getNotNull(item.getCourseDetailName()));

        final ImageView follower1 = helper.getView(R.id.follower11);
        final ImageView follower2 = helper.getView(R.id.follower21);
        final ImageView follower3 = helper.getView(R.id.follower31);

        // flower count lights up that many flowers, three or more lights all
        if (item.getFlowerNum() == 0) {

            // Example: a count of 5, or even -1, falls to the last branch and lights all three;
            // only 0, 1 and 2 leave some flowers dark.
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
        } else {
            follower1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower2.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower3.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
        }


        helper.setText(R.id.tv_type, Tools.getNotNull(item.getCourseTypeName()));

        LinearLayout ll_connect = helper.getView(R.id.ll_connect);
        // Replaced on every bind so that the closure reads this row's item.
        ll_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expiry is checked before permissions, so an expired lesson never launches even
                // when storage access is granted.
                if (item.getExpired() == 1) {
                    Tools.PlayVioce(2, mContext);
                    Tools.ShowToast(mContext, "课程已过期");
                } else if ((ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_DENIED && (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_DENIED) {
                    // Launching needs both storage permissions.
                    Intent connect_intent = new Intent(mContext, StudyDetailAct.class);
                    connect_intent.putExtra("courseId", item.getCourseId());
                    connect_intent.putExtra("basicCourseId", item.getBasicCourseId());
                    connect_intent.putExtra("cocos", item.getCocosTag());
                    mContext.startActivity(connect_intent);
                } else {
                    // Without both permissions nothing launches; the dialog is shown on the host
                    // activity rather than on mContext.
                    Tools.Storage_Dialog(activity);
                }
            }
        });

        //课程内容
        helper.getView(R.id.tv_course_type).setVisibility(View.GONE);
    }
}
