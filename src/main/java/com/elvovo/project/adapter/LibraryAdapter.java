/*
 * Lays out a shelf row of up to three picture-book covers, where each adapter item is itself a
 * list of books. The list size decides how many of the three frames are visible. Unused frames are
 * set INVISIBLE, so the row keeps its width. Each visible cover is bound through xUtils image
 * loading and shows a read marker when its finished flag is "1". Tapping a frame opens
 * LibraryDetailAct with the picture id of the book at that frame's index.
 */
package com.elvovo.project.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.activity.expand.LibraryDetailAct;
import com.elvovo.project.beans.LibraryPicBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.xutils.x;

/**
 * The item type is a list, so the data set is a list of shelf rows, each holding the books for one
 * shelf.
 */
public class LibraryAdapter extends BaseQuickAdapter<List<LibraryPicBean.DataBean>, BaseViewHolder> {
    public LibraryAdapter() {
        super(R.layout.item_library);
    }

    @Override
    protected void convert(BaseViewHolder helper, final List<LibraryPicBean.DataBean> item) {
        FrameLayout flOne = helper.getView(R.id.fl_one);
        FrameLayout flTwo = helper.getView(R.id.fl_two);
        FrameLayout flThree = helper.getView(R.id.fl_three);
        ImageView image_one = helper.getView(R.id.image_one);
        // Each cover URL is stored as a tag keyed by the image view's own id and read back later
        // to decide whether to bind the image.
        if (item != null && item.size() > 0) {
            image_one.setTag(R.id.image_one, item.get(0).getCover());
        }
        ImageView image_two = helper.getView(R.id.image_two);
        if (item != null && item.size() > 1) {
            image_two.setTag(R.id.image_two, item.get(1).getCover());
        }
        ImageView image_three = helper.getView(R.id.image_three);
        if (item != null && item.size() > 2) {
            image_three.setTag(R.id.image_three, item.get(2).getCover());
        }
        TextView tv_read_one = helper.getView(R.id.tv_read_one);
        TextView tv_read_two = helper.getView(R.id.tv_read_two);
        TextView tv_read_three = helper.getView(R.id.tv_read_three);
        // A null or empty list hides all three frames. Sizes 1 and 2 show that many frames from
        // the left. A size of 3 or more shows all three frames and uses only the first three
        // books.
        if (item == null || item.size() == 0) {
            flOne.setVisibility(View.INVISIBLE);
            flTwo.setVisibility(View.INVISIBLE);
            flThree.setVisibility(View.INVISIBLE);
        } else if (item.size() == 1) {
            flOne.setVisibility(View.VISIBLE);
            flTwo.setVisibility(View.INVISIBLE);
            flThree.setVisibility(View.INVISIBLE);
            // The image is bound only when the tag is present and equals this book's cover. A null
            // cover leaves the tag null, so the bind is skipped.
            if (image_one.getTag(R.id.image_one) != null && TextUtils.equals(item.get(0).getCover(), (String) image_one.getTag(R.id.image_one))) {
                x.image().bind(image_one, item.get(0).getCover());
            }
            //是否读过
            if ("1".equals(item.get(0).getFinished())) {
                tv_read_one.setVisibility(View.VISIBLE);
            } else {
                tv_read_one.setVisibility(View.GONE);
            }
        } else if (item.size() == 2) {
            flOne.setVisibility(View.VISIBLE);
            flTwo.setVisibility(View.VISIBLE);
            flThree.setVisibility(View.INVISIBLE);
            if (image_one.getTag(R.id.image_one) != null && TextUtils.equals(item.get(0).getCover(), (String) image_one.getTag(R.id.image_one))) {
                x.image().bind(image_one, item.get(0).getCover());
            }
            if (image_two.getTag(R.id.image_two) != null && TextUtils.equals(item.get(1).getCover(), (String) image_two.getTag(R.id.image_two))) {
                x.image().bind(image_two, item.get(1).getCover());
            }
            //是否读过
            if ("1".equals(item.get(0).getFinished())) {
                tv_read_one.setVisibility(View.VISIBLE);
            } else {
                tv_read_one.setVisibility(View.GONE);
            }
            if ("1".equals(item.get(1).getFinished())) {
                tv_read_two.setVisibility(View.VISIBLE);
            } else {
                tv_read_two.setVisibility(View.GONE);
            }
        } else {
            flOne.setVisibility(View.VISIBLE);
            flTwo.setVisibility(View.VISIBLE);
            flThree.setVisibility(View.VISIBLE);
            if (image_one.getTag(R.id.image_one) != null && TextUtils.equals(item.get(0).getCover(), (String) image_one.getTag(R.id.image_one))) {
                x.image().bind(image_one, item.get(0).getCover());
            }
            if (image_two.getTag(R.id.image_two) != null && TextUtils.equals(item.get(1).getCover(), (String) image_two.getTag(R.id.image_two))) {
                x.image().bind(image_two, item.get(1).getCover());
            }
            if (image_three.getTag(R.id.image_three) != null && TextUtils.equals(item.get(2).getCover(), (String) image_three.getTag(R.id.image_three))) {
                x.image().bind(image_three, item.get(2).getCover());
            }
            //是否读过
            if ("1".equals(item.get(0).getFinished())) {
                tv_read_one.setVisibility(View.VISIBLE);
            } else {
                tv_read_one.setVisibility(View.GONE);
            }
            if ("1".equals(item.get(1).getFinished())) {
                tv_read_two.setVisibility(View.VISIBLE);
            } else {
                tv_read_two.setVisibility(View.GONE);
            }
            if ("1".equals(item.get(2).getFinished())) {
                tv_read_three.setVisibility(View.VISIBLE);
            } else {
                tv_read_three.setVisibility(View.GONE);
            }
        }
        // Each frame's listener reads its book from the captured list at click time, using the
        // fixed index 0, 1 or 2.
        flOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LibraryDetailAct.class);
                // The picture id is sent as a String extra named id, the same key
                // LibraryChildAdapter uses.
                intent.putExtra("id", item.get(0).getPictureId() + "");
                mContext.startActivity(intent);
            }
        });
        flTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LibraryDetailAct.class);
                intent.putExtra("id", item.get(1).getPictureId() + "");
                mContext.startActivity(intent);
            }
        });
        flThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LibraryDetailAct.class);
                intent.putExtra("id", item.get(2).getPictureId() + "");
                mContext.startActivity(intent);
            }
        });
    }


}
