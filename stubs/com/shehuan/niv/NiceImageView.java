// Stand-in for the NiceImageView library (com.shehuan.niv.NiceImageView): an ImageView whose picture is
// clipped to rounded corners.
package com.shehuan.niv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Clips drawing to fixed 8dp rounded corners, ignoring the library's corner XML attributes.
 */
public class NiceImageView extends ImageView {
    private final Path clip = new Path();
    private final float radius;

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
