/*
 * Binds a course plan row: Glide loads the logo, an overlay shows either the opening date or an
 * expired label, and text views get the course name and type name. The live flag chooses between a
 * label and a more arrow, and the row's content view is registered as a child click target.
 */
package com.elvovo.project.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.beans.PlanBean;
import com.elvovo.project.utils.Tools;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class PlanAdapter extends BaseQuickAdapter<PlanBean.DataBean, BaseViewHolder> {
    public PlanAdapter() {
        super(R.layout.item_plan);
    }
    @Override
    protected void convert(BaseViewHolder helper, PlanBean.DataBean item) {
        RoundedImageView iv_img = helper.getView(R.id.riv_plan);
        Glide.with(mContext).load(item.getLogo())
                .centerCrop()
                .into(iv_img);
        RelativeLayout R_lost=helper.getView(R.id.lost_R);
        TextView lost_name=helper.getView(R.id.lost_name);
        // "0".equals tolerates a null expiry value, which goes to the expired branch. For an
        // unexpired plan the overlay stays hidden when the open time is empty, and otherwise shows
        // it: "15" becomes "15日开课".
        if ("0".equals(item.getExpired())) {//未过期
            R_lost.setVisibility(View.GONE);//是否显示已过期
            if (TextUtils.isEmpty(item.getCourseOpenTime())) {
                R_lost.setVisibility(View.GONE);//是否显示已过期
            } else {
                R_lost.setVisibility(View.VISIBLE);//是否显示还未开班
                lost_name.setText(item.getCourseOpenTime()+"日"+"开课");//图片上的名称
            }
        } else {
            // Any other value shows the overlay with the expired label.
            R_lost.setVisibility(View.VISIBLE);//已过期
            lost_name.setText("已过期");
        }
        TextView name=helper.getView(R.id.tv_class_name);//名称
        name.setText(Tools.getNotNull(item.getCourseName()));
        TextView tv_course_type=helper.getView(R.id.tv_course_type);//隶属课程
        // A switch on a String throws NullPointerException when the course type is null.
        switch (item.getCourseType()) {
            case "1"://AI陪练
                tv_course_type.setText("AI陪练");
                break;
            case "2"://AI拓展
                tv_course_type.setText("AI拓展");
                break;
            case "3"://寒假拓展
                tv_course_type.setText("寒假拓展");
                break;
            case "4"://暑假拓展
                tv_course_type.setText("暑假拓展");
                break;
            case "5"://自然拼读
                tv_course_type.setText("自然拼读");
                break;
            case "6"://日常拓展
                tv_course_type.setText("日常拓展");
                break;
        }
        // This runs after the switch, so the label shown is the value of getCourseTypeName.
        tv_course_type.setText(item.getCourseTypeName());
        TextView logo_name=helper.getView(R.id.tv_course_name);
        ImageView iv_right=helper.getView(R.id.iv_right);//更多
        // Only live == 1 shows logo_name; then iv_right is INVISIBLE, so it still takes up its
        // space, unlike GONE used elsewhere.
        if(item.getLive()!=1){
            iv_right.setVisibility(View.VISIBLE);
            logo_name.setVisibility(View.GONE);
        }else{
            logo_name.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.INVISIBLE);
        }


        // Taps on content_L reach the owning screen's item child click listener.
        helper.addOnClickListener(R.id.content_L);
    }

}
