/*
 * Lists a task preview's audio clips. Each row shows the clip's tag text, an optional cover image,
 * and an animated sound icon while the clip's isPlay flag is set. Taps on the music area go to the
 * owner's item-child click listener, which decides what plays.
 */
package com.elvovo.project.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.beans.TaskPreviewBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class TaskPreviewAdapter extends BaseQuickAdapter<TaskPreviewBean.DataBean.TaskVideoListBean, BaseViewHolder> {

    public TaskPreviewAdapter() {
        super(R.layout.item_task_preview);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskPreviewBean.DataBean.TaskVideoListBean item) {
        TextView item_text = holder.getView(R.id.item_text);
        // Appending "" turns the tag into text whatever its type.
        item_text.setText(item.getVideoTag()+"");

        RoundedImageView item_content = holder.getView(R.id.item_content);
        Glide.with(mContext)
                .load(item.getVideoIcoUrl())
                .centerCrop()
                .into(item_content);

        ImageView iv_sound = holder.getView(R.id.iv_sounds);


        // A null or empty icon URL hides the cover image, leaving only the text and the sound icon
        // in the row.
        if (TextUtils.isEmpty(item.getVideoIcoUrl())){
            item_content.setVisibility(View.GONE);
        }else {
            item_content.setVisibility(View.VISIBLE);
        }

        LinearLayout fl_music = holder.getView(R.id.fl_music);
        // The playing state is read from the item, so the owner must update isPlay and rebind to
        // switch between the GIF and the static icon.
        if (item.isPlay()){
            Glide.with(mContext).asGif().load(R.drawable.icon_sounds_gif).into(iv_sound);
        }else {
            iv_sound.setImageResource(R.mipmap.icon_sounds_three);
        }
        holder.addOnClickListener(R.id.fl_music);

    }
}
