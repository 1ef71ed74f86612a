// Stand-in for Android-PickerView's date picker (com.bigkoo.pickerview.view.TimePickerView): a bottom dialog
// holding the app's custom layout and, under it, one wheel per shown field (years 1900-2100).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions options;
    private final Dialog dialog;
    private final View content;
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        this.options = options;
        if (options.date != null) {
            start.setTime(options.date.getTime());
        }
        start.set(Calendar.YEAR, Math.max(START_YEAR, Math.min(END_YEAR, start.get(Calendar.YEAR))));
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, root, false);
            root.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        LinearLayout row = new LinearLayout(options.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) {
                continue;
            }
            // The wheels keep this stub WheelView's default of looping, as setCyclic is never
            // called here, whereas the library's picker passes its cyclic option to every wheel,
            // and that option is off unless the app turns it on.
            WheelView wheel = new WheelView(options.context);
            wheel.setTextSize(options.textSizeContent);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
        root.addView(row);
        content = root;
        fill(0, START_YEAR, END_YEAR, 0);
        fill(1, 0, 11, 1);
        fill(2, 1, 31, 0);
        fill(3, 0, 23, 0);
        fill(4, 0, 59, 0);
        fill(5, 0, 59, 0);
        fillDays();
        OnItemSelectedListener refreshDays = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillDays();
            }
        };
        for (int i = 0; i < 2; i++) {
            if (wheels[i] != null) {
                wheels[i].setOnItemSelectedListener(refreshDays);
            }
        }
        // The picker always lives in a Dialog here, while the library's picker by default attaches
        // itself to the activity's decor view and only uses a Dialog when dialog mode is switched
        // on.
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Wheel i shows from..to; shown is added to the value for display (months count from 1). */
    private void fill(int i, int from, int to, int shown) {
        if (wheels[i] == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            items.add(String.format("%02d", v + shown) + options.labels[i]);
        }
        wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
        wheels[i].setCurrentItem(start.get(FIELDS[i]) - from);
    }

    /** The day wheel holds as many days as the chosen month has. */
    private void fillDays() {
        if (wheels[2] == null) {
            return;
        }
        Calendar c = chosen();
        List<String> items = new ArrayList<>();
        for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            items.add(String.format("%02d", d) + options.labels[2]);
        }
        wheels[2].setAdapter(new ArrayWheelAdapter<>(items));
        wheels[2].setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private Calendar chosen() {
        Calendar c = (Calendar) start.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null || i == 2) {
                continue;
            }
            c.set(FIELDS[i], wheels[i].getCurrentItem() + (i == 0 ? START_YEAR : 0));
        }
        int day = wheels[2] != null ? wheels[2].getCurrentItem() + 1 : start.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the wheels' date to the OnTimeSelectListener. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(chosen().getTime(), content);
        }
    }
}
