// Stand-in for Android-PickerView's option holder (com.bigkoo.pickerview.configure.PickerOptions).
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    /** Which of year, month, day, hour, minute, second get a wheel. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    public int layoutRes;
    public CustomListener customListener;
    public float textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    public int bgColor = 0xFFFFFFFF;
}
