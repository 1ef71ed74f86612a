/*
 * Holds small static device helpers: the app's version name, hiding the soft keyboard, and
 * checking mainland mobile-number format.
 */
package com.elvovo.project.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 设备相关的小工具
 */
public class TDevice {

    /**
     * 应用版本名，如 1.2.7
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, this returns "" instead of throwing.
            return "";
        }
    }

    /**
     * 收起软键盘
     */
    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token tells the system which window's keyboard to close; a null view
        // does nothing.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 是否为手机号：1 开头、第二位 3-9 的 11 位数字
     */
    public static boolean isMobileNO(String phone) {
        // matches requires the whole string to fit, so "13900000000" passes, while "12900000000"
        // and strings with spaces or a +86 prefix fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
