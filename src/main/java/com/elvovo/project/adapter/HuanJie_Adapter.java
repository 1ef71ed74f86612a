/*
 * Draws each course link as an avatar, a learner name and a link title, plus a status area that
 * shows either progress text or a finished check image. Three checks run in order, and each later
 * check can override the visibility set by an earlier one: first finished status, then lock
 * status, then the detail status code. content_R is registered as a child-click target for the
 * host screen.
 */
package com.elvovo.project.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.beans.HuanJieBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HuanJie_Adapter extends BaseQuickAdapter<HuanJieBean.DataBean.CourseLinkListBean, BaseViewHolder> {

    public HuanJie_Adapter() {
        super(R.layout.item_huanjie);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HuanJieBean.DataBean.CourseLinkListBean item) {
        //todo 头像
        ImageView image = helper.getView(R.id.image);
        Glide.with(mContext).load(item.getLogo()).centerCrop().into(image);
        //todo 显示名字
        TextView name = helper.getView(R.id.name);
        TextView title_name = helper.getView(R.id.titlename);
        title_name.setText(item.getBasicLinkName());
        name.setText(item.getChineseName());
        //todo 内容
        TextView content = helper.getView(R.id.content);
        ImageView contentimage = helper.getView(R.id.contentimage);
        //判断完成 展示 点点或者打钩吧 接口返回的0代表未完成 1代表完成
        if (item.isFinishStatus()) {
            content.setVisibility(View.GONE);
            contentimage.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getLearningSpeedDesc())) {
                content.setText("" + item.getLearningSpeedDesc());
            } else {
                content.setText("");
            }
            contentimage.setVisibility(View.GONE);
        }
        ImageView item_lock_image = helper.getView(R.id.item_lock_image);
        // The lock icon is reset to hidden first, so a recycled row shows it only when the current
        // item is locked.
        item_lock_image.setVisibility(View.GONE);
        // A locked row gets the greyed circle on both containers and the lock icon, and hides both
        // status views, which overrides the finished check above. An unlocked row restores the
        // normal circle and the brown text.
        if (item.isLockStatus()){
            helper.getView(R.id.content_R).setBackgroundResource(R.drawable.fffcircleno35dp);
            helper.getView(R.id.content_R1).setBackgroundResource(R.drawable.fffcircleno35dp);
            item_lock_image.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            contentimage.setVisibility(View.GONE);
            name.setTextColor(Color.parseColor("#C7C7C7"));
            title_name.setTextColor(Color.parseColor("#C7C7C7"));
        }else {
            helper.getView(R.id.content_R).setBackgroundResource(R.drawable.fffcircle35dp);
            helper.getView(R.id.content_R1).setBackgroundResource(R.drawable.fffcircle35dp);
            name.setTextColor(Color.parseColor("#7D3D1E"));
            title_name.setTextColor(Color.parseColor("#7D3D1E"));
        }
        // This check runs last, so any status other than "04" forces blank visible text and hides
        // the check image, even on a locked or finished row.
        if (!"04".equals(item.getStatusVO().getCourseDetailStatus())) {//如果不是04的话，就表示有接口信息了
            content.setVisibility(View.VISIBLE);
            content.setText("");
            contentimage.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.content_R);
    }
}
