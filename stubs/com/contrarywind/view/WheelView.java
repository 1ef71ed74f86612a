// Stand-in for Android-PickerView's wheel (com.contrarywind.view.WheelView): a vertical wheel of items,
// moved by dragging or by tapping an item above or below the middle; the middle item is the chosen one.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private int currentItem;
    private float scrollOffset;
    private float downY;
    private float lastY;
    private int downItem;
    private float lineSpacingMultiplier = 1.6f;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(0xFF2A2A2A);
        outerPaint.setColor(0xFFA8A8A8);
        linePaint.setColor(0xFFD5D5D5);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = Math.max(0, Math.min(currentItem, count() - 1));
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCurrentItem(int index) {
        currentItem = Math.max(0, Math.min(index, count() - 1));
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Text size in dp, as the picker's options give it. */
    public void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().density;
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < count(); i++) {
            width = Math.max(width, centerPaint.measureText(String.valueOf(adapter.getItem(i))));
        }
        int w = (int) width + getPaddingLeft() + getPaddingRight() + (int) centerPaint.getTextSize();
        int h = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        int n = count();
        if (n == 0) {
            return;
        }
        int range = (int) (getHeight() / h / 2) + 2;
        for (int i = -range; i <= range; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = centerY + i * h - scrollOffset;
            Paint paint = Math.abs(y - centerY) < h / 2 ? centerPaint : outerPaint;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = y;
                lastY = y;
                downItem = currentItem;
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(lastY - y);
                lastY = y;
                break;
            // Lifting the finger stops the wheel at once and calls the listener right then, only
            // if the middle item changed; the library's wheel instead keeps scrolling with inertia
            // after a fling, settles onto an item and reports the selection afterwards.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    scrollBy(Math.round((y - getHeight() / 2f) / itemHeight()) * itemHeight());
                }
                scrollOffset = 0;
                if (currentItem != downItem && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** Moves the wheel by dy pixels; the middle item changes every item height. */
    private void scrollBy(float dy) {
        int n = count();
        float h = itemHeight();
        scrollOffset += dy;
        while (scrollOffset > h / 2) {
            if (!cyclic && currentItem >= n - 1) {
                scrollOffset = 0;
                break;
            }
            currentItem = (currentItem + 1) % n;
            scrollOffset -= h;
        }
        while (scrollOffset < -h / 2) {
            if (!cyclic && currentItem <= 0) {
                scrollOffset = 0;
                break;
            }
            currentItem = (currentItem - 1 + n) % n;
            scrollOffset += h;
        }
    }
}
