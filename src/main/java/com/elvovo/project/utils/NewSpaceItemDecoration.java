/*
 * Gives every item the same left, right and bottom offsets, including the first and last items;
 * the top offset stays 0.
 */
package com.elvovo.project.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表间距：每项左右各留 leftRight，下方留 bottom（像素）
 */
public class NewSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftRight;
    private final int bottom;

    public NewSpaceItemDecoration(int leftRight, int bottom) {
        this.leftRight = leftRight;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftRight;
        outRect.right = leftRight;
        // The spacing between rows comes from the bottom offset alone, so the last item also keeps
        // its bottom gap.
        outRect.bottom = bottom;
    }
}
