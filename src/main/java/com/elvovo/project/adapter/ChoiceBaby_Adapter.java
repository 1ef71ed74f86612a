/*
 * Binds each student entry to a row with avatar, name, garden name, a check mark and the tv_baby
 * label, and switches between two shadow containers so the last row looks different. The caller
 * must set length to the item count. Clicks on either container reach the adapter's item-child
 * click listener.
 */
package com.elvovo.project.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.beans.BandStudentListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChoiceBaby_Adapter extends BaseQuickAdapter<BandStudentListBean.DataBean, BaseViewHolder> {


    /**
     * Must equal the number of items for the last-row styling to work; at the default 0 no
     * position matches, so every row uses mShadowLayout.
     */
    public int length;

    public ChoiceBaby_Adapter() {
        super(R.layout.item_choicebaby);
    }

    @Override
    protected void convert(BaseViewHolder holder, BandStudentListBean.DataBean item) {

        RoundedImageView mImageView = holder.getView(R.id.userimage);
        if (TextUtils.isEmpty(item.getLogo())) {
            Glide.with(mContext).load(R.mipmap.defult_icon).centerCrop().into(mImageView);
        } else {
            // Remote avatars bypass both the disk cache and the memory cache, so each bind fetches
            // the image again.
            Glide.with(mContext).load(item.getLogo()).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mImageView);
        }
        holder.setText(R.id.username, item.getStudentName());
        holder.setText(R.id.user_school, item.getGardenName()+ "");
        ImageView checkImage = holder.getView(R.id.check_image);
        ShadowLayout SL1 = holder.getView(R.id.mShadowLayout);
        ShadowLayout SL2 = holder.getView(R.id.mShadowLayout1);
        // Example: with length 3, the row at position 2 shows mShadowLayout1 and hides
        // mShadowLayout, while rows 0 and 1 do the reverse.
        if (holder.getPosition() == length - 1) {
            SL1.setVisibility(View.GONE);
            SL2.setVisibility(View.VISIBLE);
        } else {
            SL1.setVisibility(View.VISIBLE);
            SL2.setVisibility(View.GONE);
        }
        TextView tv_baby=holder.getView(R.id.tv_baby);
        if (item.getLogoStatus()==1){
            tv_baby.setVisibility(View.VISIBLE);
            checkImage.setVisibility(View.VISIBLE);
            checkImage.setImageResource(R.mipmap.right_btn);
        }else {
            // When logoStatus is not 1, the label is hidden and the check icon shows only when
            // status is 1.
            tv_baby.setVisibility(View.GONE);
            checkImage.setImageResource(R.mipmap.choicebaby_icon);
            if (item.getStatus() == 1) {
                checkImage.setVisibility(View.VISIBLE);
            } else {
                checkImage.setVisibility(View.GONE);
            }
        }
        holder.addOnClickListener(R.id.mShadowLayout1);
        holder.addOnClickListener(R.id.mShadowLayout);

    }


}
