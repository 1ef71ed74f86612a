/*
 * A RoundedImageView that takes all of its settings from XML attributes.
 */
package com.elvovo.project.views;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 圆角图片（圆角在布局里用 riv_ 属性给出）
 */
public class SelectableRoundedImageView extends RoundedImageView {

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
