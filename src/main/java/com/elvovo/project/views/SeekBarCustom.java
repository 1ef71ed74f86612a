/*
 * A progress bar that shows progress set by code but reacts to no touch.
 */
package com.elvovo.project.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 下载进度条：只显示进度，不能拖动
 */
public class SeekBarCustom extends SeekBar {

    public SeekBarCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes no touch, so the thumb never moves under a finger; setProgress
        // still updates the bar.
        return false;
    }
}
