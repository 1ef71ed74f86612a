/*
 * Renders each course link of a study detail page as a card with a logo, a title and a
 * description. Each card is styled by whether the link is unlocked and, if it is, whether it is
 * finished, and taps on the card go to the adapter's item-child click listener.
 */
package com.elvovo.project.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.beans.LinkBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class StudyDetailAdapter extends BaseQuickAdapter<LinkBean.DataBean.CourseLinkListBean, BaseViewHolder> {


    public StudyDetailAdapter() {
        super(R.layout.item_study_detail);
    }

    @Override
    protected void convert(BaseViewHolder holder, LinkBean.DataBean.CourseLinkListBean item) {
        RelativeLayout content_R = holder.getView(R.id.content_R);
        RoundedImageView image = holder.getView(R.id.image);
        Glide.with(mContext)
                .load(item.getLogo())
                .centerCrop()
                .into(image);

        TextView name = holder.getView(R.id.name);
        TextView titlename = holder.getView(R.id.titlename);
        titlename.setText(item.getLinkName());
        name.setText(item.getLinkDescription());
        ImageView contentimage = holder.getView(R.id.contentimage);


        // Unlocked cards use the fffcircle35dp background and classstar_color text. Their
        // contentimage shows the finish badge only when isFinished is true and is hidden
        // otherwise.
        if (item.isUnLockStatus()) {
            //已解锁
            content_R.setBackgroundResource(R.drawable.fffcircle35dp);
            titlename.setTextColor(mContext.getResources().getColor(R.color.classstar_color));
            name.setTextColor(mContext.getResources().getColor(R.color.classstar_color));
            if (item.isFinished()) {
                contentimage.setVisibility(View.VISIBLE);
                contentimage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.finishimage));
            } else {
                contentimage.setVisibility(View.GONE);
            }
        } else {
            //未解锁
            contentimage.setVisibility(View.VISIBLE);
            contentimage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.lock_image));
            content_R.setBackgroundResource(R.drawable.fffcircleno35dp);
            titlename.setTextColor(mContext.getResources().getColor(R.color.onkey_color));
            name.setTextColor(mContext.getResources().getColor(R.color.onkey_color));
        }

        // Registers content_R so a tap reaches the listener set through
        // setOnItemChildClickListener, together with the row position.
        holder.addOnClickListener(R.id.content_R);
    }
}
