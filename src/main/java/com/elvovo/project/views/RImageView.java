/*
 * A rounded image view built in code with fixed corners and center-crop scaling.
 */
package com.elvovo.project.views;

import android.content.Context;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 轮播图用的圆角图片
 */
public class RImageView extends RoundedImageView {

    public RImageView(Context context) {
        super(context);
        // 8dp becomes pixels through the screen density; for example, density 3 gives a 24-pixel
        // radius.
        setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
