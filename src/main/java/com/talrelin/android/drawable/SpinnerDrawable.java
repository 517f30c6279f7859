/*
 * Draws a fixed spinner-like glyph inside the drawable bounds: two nested 135-degree arcs starting
 * at 225 degrees and a filled dot, all with a light shadow. The color is chosen from state, which
 * the constructor fixes at 0. The zero-state color is therefore drawn, with the stored alpha, 0x40
 * by default. The color filter is applied on each draw.
 */
package com.talrelin.android.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class SpinnerDrawable extends Drawable {
    private final int state;
    private int alpha;
    private ColorFilter colorFilter;
    private final Paint paint;
    private final RectF bounds;

    public SpinnerDrawable() {
        alpha = 0x40;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        this.state = 0;
    }

    public void draw(Canvas canvas) {
        bounds.set(getBounds());
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setShadowLayer(2f, 2f, 2f, 0xFFE3E3E3);
        paint.setColor(
                state < 0 ? 0xFF008000
                        : (state > 0 ? 0xFFC00000 : 0xFF434343));
        // Alpha is applied after setColor, which would otherwise reset it; nonzero states draw
        // fully opaque.
        if (state == 0) paint.setAlpha(alpha);
        paint.setColorFilter(colorFilter);
        // Each inset shrinks the rect on every side, so the second arc sits 8 pixels inside the
        // first and the dot's rect a further 16 pixels in.
        bounds.inset(4f, 4f);
        // Angles run clockwise from the positive x axis, so a 135-degree sweep from 225 runs from
        // the upper left to the right.
        canvas.drawArc(bounds, 225f, 135f, false, paint);
        bounds.inset(8f, 8f);
        canvas.drawArc(bounds, 225f, 135f, false, paint);
        bounds.inset(16f, 16f);
        paint.setStrokeWidth(0f);
        paint.setStyle(Style.FILL);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.centerX() / 4f, paint);
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setColorFilter(ColorFilter cf) {
        colorFilter = cf;
    }
}
