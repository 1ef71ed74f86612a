/*
 * Binds a numbered song row and highlights the entry whose play flag is set, exposing the row's
 * content view as a child click target.
 */
package com.elvovo.project.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.beans.MusicBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MusiclistAdapter extends BaseQuickAdapter<MusicBean.DataBean, BaseViewHolder> {
        public MusiclistAdapter() {
            super(R.layout.item_musiclist);
        }
        @Override
        protected void convert(BaseViewHolder helper, MusicBean.DataBean item) {
        ImageView play=helper.getView(R.id.gameimage);
        TextView content=helper.getView(R.id.gametext);
        content.setText(item.getName());
        TextView tnum=helper.getView(R.id.gamenum);
        // Positions are shown 1-based and padded to two digits: position 0 shows "01", position 8
        // shows "09", position 9 shows "10".
        if(helper.getPosition()<9){
            tnum.setText("0"+(helper.getPosition()+1));
        }else{
            tnum.setText((helper.getPosition()+1)+"");
        }
        // The playing row swaps its number for the play icon and uses color64; every other row
        // resets to number, no icon and color1, which undoes a recycled row's highlight.
        if(item.isPlay()){
            tnum.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
            content.setTextColor(mContext.getResources().getColor(R.color.color64));
        }else{
            tnum.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);
            content.setTextColor(mContext.getResources().getColor(R.color.color1));
        }
        // Taps on content_L go to the owning screen's item child click listener, not to this
        // adapter.
        helper.addOnClickListener(R.id.content_L);
        }

}
