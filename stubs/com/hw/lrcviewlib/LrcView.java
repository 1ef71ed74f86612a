// Stand-in for the lyrics library's view (com.hw.lrcviewlib.LrcView): shows the rows with the playing one
// in the middle and highlighted, follows the playing time, and lets the person drag the lyrics to a row
// (a select line with the row's time shows while dragging) to seek there.
package com.hw.lrcviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LrcView extends View {
    private final LrcSetting setting = new LrcSetting();
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trySelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint messagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private List<LrcRow> rows = new ArrayList<>();
    private String noDataMessage = "";
    private ILrcViewSeekListener seekListener;
    private int currentRow;
    private float scrollY;
    private float targetY;
    private float lastY;
    private float downY;
    private boolean dragging;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        trySelectPaint.setTextAlign(Paint.Align.CENTER);
        messagePaint.setTextAlign(Paint.Align.CENTER);
        commitLrcSettings();
    }

    public LrcSetting getLrcSetting() {
        return setting;
    }

    public void commitLrcSettings() {
        normalPaint.setColor(setting.normalRowColor);
        normalPaint.setTextSize(setting.normalRowTextSize);
        highlightPaint.setColor(setting.heightRowColor);
        highlightPaint.setTextSize(setting.heightLightRowTextSize);
        trySelectPaint.setColor(setting.trySelectRowColor);
        trySelectPaint.setTextSize(setting.trySelectRowTextSize);
        messagePaint.setColor(setting.messageColor);
        messagePaint.setTextSize(setting.messagePaintTextSize);
        timePaint.setColor(setting.timeTextColor);
        timePaint.setTextSize(dimen(setting.timeTextSize, 24));
        linePaint.setColor(setting.selectLineColor);
        linePaint.setStrokeWidth(Math.max(1, dimen(setting.selectLineTextSize, 10) / 10));
        invalidate();
    }

    private int dimen(int resId, int fallback) {
        return resId == 0 ? fallback : getResources().getDimensionPixelSize(resId);
    }

    public void setNoDataMessage(String message) {
        noDataMessage = message;
        invalidate();
    }

    public void setLrcViewSeekListener(ILrcViewSeekListener listener) {
        seekListener = listener;
    }

    /** New lyrics start at their first row; null or empty shows the no-data message. */
    public void setLrcData(List<LrcRow> data) {
        rows = data == null ? new ArrayList<LrcRow>() : data;
        currentRow = 0;
        scrollY = 0;
        targetY = 0;
        dragging = false;
        invalidate();
    }

    /** Makes the row playing at time (ms) the current one and scrolls it to the middle. */
    public void smoothScrollToTime(long time) {
        int row = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).time <= time) {
                row = i;
            }
        }
        if (row != currentRow) {
            currentRow = row;
            if (!dragging) {
                targetY = row * rowHeight();
            }
            invalidate();
        }
    }

    private float rowHeight() {
        return Math.max(normalPaint.getTextSize(), highlightPaint.getTextSize()) * 2;
    }

    private int rowAtLine() {
        return Math.max(0, Math.min(rows.size() - 1, Math.round(scrollY / rowHeight())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        if (rows.isEmpty()) {
            canvas.drawText(noDataMessage, getWidth() / 2f, centerY - (messagePaint.descent() + messagePaint.ascent()) / 2, messagePaint);
            return;
        }
        if (!dragging && scrollY != targetY) {
            scrollY += (targetY - scrollY) / 4;
            if (Math.abs(targetY - scrollY) < 1) {
                scrollY = targetY;
            }
            postInvalidateOnAnimation();
        }
        float h = rowHeight();
        int selected = dragging ? rowAtLine() : -1;
        for (int i = 0; i < rows.size(); i++) {
            float y = centerY + i * h - scrollY;
            if (y < -h || y > getHeight() + h) {
                continue;
            }
            Paint paint = i == selected ? trySelectPaint : i == currentRow ? highlightPaint : normalPaint;
            canvas.drawText(rows.get(i).content, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (dragging) {
            long time = rows.get(selected).time;
            String label = String.format(Locale.getDefault(), "%02d:%02d", time / 60000, time / 1000 % 60);
            float labelWidth = timePaint.measureText(label);
            canvas.drawText(label, 0, centerY - (timePaint.descent() + timePaint.ascent()) / 2, timePaint);
            canvas.drawLine(labelWidth + 8, centerY, getWidth(), centerY, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rows.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    scrollY = Math.max(0, Math.min((rows.size() - 1) * rowHeight(), scrollY + lastY - y));
                    invalidate();
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int row = rowAtLine();
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        currentRow = row;
                        if (seekListener != null) {
                            seekListener.onSeek(rows.get(row), rows.get(row).time);
                        }
                    }
                    targetY = currentRow * rowHeight();
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
