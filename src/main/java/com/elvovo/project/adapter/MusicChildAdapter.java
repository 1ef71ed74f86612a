/*
 * Binds one music entry per cell, loading its cover with Glide and showing its name. On bind it
 * looks up the entry's index in the static MusicFragment.musicList by music id. A tap serializes
 * that whole shared list to JSON and opens MusicDetailActivity at the looked-up index, so the list
 * must be filled before cells are bound.
 */
package com.elvovo.project.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.activity.classes.MusicDetailActivity;
import com.elvovo.project.beans.MusicBean;
import com.elvovo.project.fragment.MusicFragment;
import com.elvovo.project.utils.GsonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class MusicChildAdapter extends BaseQuickAdapter<MusicBean.DataBean, BaseViewHolder> {
    public MusicChildAdapter() {
        super(R.layout.item_musictypelist);
    }
    @Override
    protected void convert(BaseViewHolder helper, MusicBean.DataBean item) {
      RoundedImageView iv_img=helper.getView(R.id.item_image);
        Glide.with(mContext).load(item.getCover())
                .centerCrop()
                .into(iv_img);
        TextView tv_item=helper.getView(R.id.text_item);
        tv_item.setText(item.getName()+"");//歌曲名
        int finalPos=0;
        // The scan keeps the last index whose music id matches, and leaves 0 when nothing matches,
        // so an unknown id opens the first song.
        for (int i=0;i<MusicFragment.musicList.size();i++){
            if(item.getMusicId()==MusicFragment.musicList.get(i).getMusicId()){
                finalPos=i;
            }
        }
        LinearLayout ll_music_add=helper.getView(R.id.ll_child_music);
        // Copied into an effectively final local so the anonymous listener can capture it.
        int finalPos1 = finalPos;
        ll_music_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(mContext, MusicDetailActivity.class);
                intent.putExtra("musiclist", GsonUtil.toJsonStr(MusicFragment.musicList));
                intent.putExtra("position", finalPos1);
                // The static flag is set before startActivity, so it is in place when the detail
                // screen starts.
                MusicDetailActivity.MusicPlay=true;
                mContext.startActivity(intent);
            }
        });
    }
}
