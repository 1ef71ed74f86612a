// Stand-in for the ShadowLayout library (com.lihang.ShadowLayout): a FrameLayout that draws a soft grey
// shadow around a white rounded card behind its children.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float shadow;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadow = 4 * getResources().getDisplayMetrics().density;
        cardPaint.setColor(0xFFFFFFFF);
        cardPaint.setShadowLayer(shadow, 0, shadow / 3, 0x33000000);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        int s = (int) shadow;
        setPadding(getPaddingLeft() + s, getPaddingTop() + s, getPaddingRight() + s, getPaddingBottom() + s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(shadow, shadow, getWidth() - shadow, getHeight() - shadow, 2 * shadow, 2 * shadow, cardPaint);
    }
}
