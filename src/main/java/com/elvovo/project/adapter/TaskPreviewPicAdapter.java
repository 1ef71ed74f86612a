/*
 * Shows task preview pictures, one per image URL string, loaded with Glide. A tap on a picture
 * goes to the owner's item-child click listener with its position.
 */
package com.elvovo.project.adapter;

import android.widget.ImageView;

import com.elvovo.project.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TaskPreviewPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TaskPreviewPicAdapter() {
        super(R.layout.item_task_preview_pic);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        Glide.with(mContext).load(item).into(iv_pic);
        holder.addOnClickListener(R.id.iv_pic);
    }


}
