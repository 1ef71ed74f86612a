/*
 * Binds a weekly star ranking row: Glide loads the student's avatar, text views get the name and
 * star total, and a self marker appears when the row's student id matches the session user. Each
 * row also sets up a nested two-column vertical RecyclerView, adding its spacing decoration only
 * once.
 */
package com.elvovo.project.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.beans.StarBangBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class StarAdapter extends BaseQuickAdapter<StarBangBean.DataBean.WeekStarsRankListBean, BaseViewHolder> {
    /**
     * Must be assigned before any row is bound, because convert reads userid from it.
     */
    public UserSession userSession;
    public StarAdapter() {
        super(R.layout.item_star);
    }
    @Override
    protected void convert(BaseViewHolder helper, StarBangBean.DataBean.WeekStarsRankListBean item) {
        RoundedImageView userimage=helper.getView(R.id.userimage);
        Glide.with(mContext).load(item.getLogo())
                .centerCrop()
                .into(userimage);
        TextView username=helper.getView(R.id.username);
        username.setText(item.getStudentName());
        TextView star_num=helper.getView(R.id.star_num);
        star_num.setText(item.getStudentStarsSum());
        TextView self=helper.getView(R.id.self);
       // The student id is turned into a String with +"" so it can be compared with the session's
       // userid; only an equal value shows the self marker.
       if((item.getStudentId()+"").equals(userSession.userid)){
           self.setVisibility(View.VISIBLE);
       }else{
           self.setVisibility(View.GONE);
       }
        RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext, 2);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // Auto-measure lets the nested grid size itself to its content inside the row.
        mRecyclerView.setLayoutManager(gridLayoutManager);
        //设置分隔线
        if (mRecyclerView.getItemDecorationCount() > 0) {
        } else {
            // Decorations stay on a recycled RecyclerView, so adding one on every bind would stack
            // spacing; it is added only while none is present.
            mRecyclerView.addItemDecoration(new NewSpaceItemDecoration(mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_20), mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_10)));
        }
    }
}
