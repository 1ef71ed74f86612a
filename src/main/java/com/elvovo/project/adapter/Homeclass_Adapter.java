/*
 * Binds one course row inside a class card: garden and student progress text, the course name and
 * cover, a lost-status banner and a divider line. Each progress value falls back to 无进度 when it is
 * empty. The row count given at construction is compared with the holder's position to hide the
 * divider under the last row.
 */
package com.elvovo.project.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.beans.HomeBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class Homeclass_Adapter extends BaseQuickAdapter<HomeBean.DataBean.ClassCourseListBean.CourseListBean, BaseViewHolder> {
    /**
     * Number of rows in this nested list, set by the owning class card.
     */
    int size;

    public Homeclass_Adapter(int size) {
        super(R.layout.item_homeclass_new);
        this.size = size;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.DataBean.ClassCourseListBean.CourseListBean item) {
        TextView gradspeed = helper.getView(R.id.gradspeed);
        TextView studentspeed = helper.getView(R.id.studentspeed);
        //“花园学习进度”是园长上课销课进度
        if (TextUtils.isEmpty(item.getGardenLearningSpeed())) {
            gradspeed.setText("无进度");
        } else {
            gradspeed.setText(item.getGardenLearningSpeed());
        }
        //“学生学习进度”是园长销课和学生购课的差值比较。
        if (TextUtils.isEmpty(item.getStudentLearningSpeed())) {
            studentspeed.setText("无进度");
        } else {
            studentspeed.setText(item.getStudentLearningSpeed());
        }

        RoundedImageView classImage = helper.getView(R.id.classimage);
        TextView lessionname = helper.getView(R.id.lessionname);
        lessionname.setText(item.getCourseName());

        TextView lost_name = helper.getView(R.id.lost_name);

        LinearLayout content = helper.getView(R.id.content);
        RelativeLayout lost_R = helper.getView(R.id.lost_R);
        // Garden status 0 takes priority and shows the noted text. Otherwise, course status 1
        // hides the banner and course status 2 shows the lost text. For any other combination this
        // method leaves the banner untouched.
        if (item.getGardenCourseStatus() == 0) {
            //是否流失已经记录。
            lost_R.setVisibility(View.VISIBLE);
            lost_name.setText(mContext.getResources().getString(R.string.noted_text));
        } else if (item.getCourseStatus() == 1) {
            lost_R.setVisibility(View.GONE);
        } else if (item.getCourseStatus() == 2) {
            //是否流失没有记录
            lost_R.setVisibility(View.VISIBLE);
            lost_name.setText(mContext.getResources().getString(R.string.losted_text));
        }

        View view_line = helper.getView(R.id.view_line);//最后一项不显示分割线
        // With a size of 3, positions 0 and 1 show the line and position 2 hides it.
        if (helper.getPosition() == size - 1) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }

        Glide.with(mContext).load(item.getLogo()).centerCrop().into(classImage);
        // The tap is delivered to the listener that HomeclassAdapter sets on this nested adapter.
        helper.addOnClickListener(R.id.content);
    }
}
