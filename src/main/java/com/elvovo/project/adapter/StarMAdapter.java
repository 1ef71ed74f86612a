/*
 * Binds a monthly star ranking row: Glide loads the avatar, text views get the name and star
 * total, and a self marker appears for the session user's own row.
 */
package com.elvovo.project.adapter;

import android.view.View;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.beans.StarBangBean;
import com.elvovo.project.beans.UserSession;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class StarMAdapter extends BaseQuickAdapter<StarBangBean.DataBean.MonthStarsRankListBean, BaseViewHolder> {
    /**
     * Must be assigned before binding, since convert reads its userid.
     */
    public UserSession userSession;
    public StarMAdapter() {
        super(R.layout.item_mstar);
    }
    @Override
    protected void convert(BaseViewHolder helper, StarBangBean.DataBean.MonthStarsRankListBean item) {
        RoundedImageView userimage=helper.getView(R.id.nomaluserimage);
        Glide.with(mContext).load(item.getLogo())
                .centerCrop()
                .into(userimage);
        TextView username=helper.getView(R.id.normalusername);
        username.setText(item.getStudentName());
        TextView star_num=helper.getView(R.id.normalstar_num);
        TextView self=helper.getView(R.id.self);
        // Appending "" makes the sum a String, so the CharSequence form of setText is used.
        star_num.setText(item.getStudentStarsSum()+"");
        // The id is turned into a String to compare with the session userid; only a match shows
        // the marker.
        if((item.getStudentId()+"").equals(userSession.userid)){
            self.setVisibility(View.VISIBLE);
        }else{
            self.setVisibility(View.GONE);
        }
    }
}
