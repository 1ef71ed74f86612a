package com.elvovo.project.config;

import android.content.Context;

/**
 * 尺寸换算
 */
public class AppUtils {
    /**
     * 像素转 dp，如 1080px 在 density 3.0 上为 360dp
     */
    public static int px2dp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
