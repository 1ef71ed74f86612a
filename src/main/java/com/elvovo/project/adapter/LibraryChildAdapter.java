/*
 * Binds one picture book into a grid cell: the cover loaded with Glide, the name, a read marker,
 * and a status badge with an overlay image. The cover falls back to the app icon when loading
 * fails. Tapping the cell's container opens LibraryDetailAct for that book, the same destination
 * the shelf adapter uses.
 */
package com.elvovo.project.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.activity.expand.LibraryDetailAct;
import com.elvovo.project.beans.LibraryPicBean;
import com.elvovo.project.views.SelectableRoundedImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LibraryChildAdapter extends BaseQuickAdapter<LibraryPicBean.DataBean, BaseViewHolder> {
    public LibraryChildAdapter() {
        super(R.layout.item_library_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LibraryPicBean.DataBean item) {
        SelectableRoundedImageView itemImage = helper.getView(R.id.item_image);
        // error() supplies the app icon only when the cover load fails.
        Glide.with(mContext).load(item.getCover()).error(R.mipmap.app_icon).centerCrop().into(itemImage);
        TextView text_item = helper.getView(R.id.text_item);
        SelectableRoundedImageView item_image_ban = helper.getView(R.id.item_image_ban);
        TextView tv_read = helper.getView(R.id.tv_read);
        // Only the exact string "1" marks the book as read; null or any other value hides the
        // marker.
        if ("1".equals(item.getFinished())) {
            tv_read.setVisibility(View.VISIBLE);
        } else {
            tv_read.setVisibility(View.GONE);
        }
        TextView tv_status = helper.getView(R.id.tv_status);
        // A last status of "1" shows the status text and the overlay image together; any other
        // value hides both.
        if ("1".equals(item.getLastStatus())) {
            tv_status.setVisibility(View.VISIBLE);
            item_image_ban.setVisibility(View.VISIBLE);
        } else {
            tv_status.setVisibility(View.GONE);
            item_image_ban.setVisibility(View.GONE);
        }
        // Concatenating with "" gives setText a String even when the name is null.
        text_item.setText(item.getName() + "");
        LinearLayout ll_child_music = helper.getView(R.id.ll_child_music);
        ll_child_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LibraryDetailAct.class);
                intent.putExtra("id", item.getPictureId() + "");
                mContext.startActivity(intent);
            }
        });
    }
}
