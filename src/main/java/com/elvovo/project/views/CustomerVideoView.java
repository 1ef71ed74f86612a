/*
 * Sizes the video view to whatever its parent allows, ignoring the video's own dimensions.
 */
package com.elvovo.project.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满所在区域的 VideoView（不按视频比例留边）
 */
public class CustomerVideoView extends VideoView {

    public CustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With exact or at-most specs, getDefaultSize returns the spec size; for example, a
        // 1080-pixel-wide parent gives width 1080. An unspecified spec gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
