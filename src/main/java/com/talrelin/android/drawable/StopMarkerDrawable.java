/*
 * Draws a stop marker for a route line: a circle at the canvas centre with vertical line pieces
 * above and below it. The shape is built as one Path and drawn twice, first in black shifted 2
 * pixels right as a shadow, then in the given color. START removes the top piece and END removes
 * the bottom piece, so MIDDLE shows both.
 */
package com.talrelin.android.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class StopMarkerDrawable extends Drawable {

    private StopPosition stopPosition;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;

    public StopMarkerDrawable(int color, StopPosition stopPosition) {
        this.color = color;
        this.stopPosition = stopPosition;
    }

    @Override
    public void draw(Canvas canvas) {
        final int w = canvas.getWidth();
        final int h = canvas.getHeight();
        final int cx = w / 2;
        final int cy = h / 2;
        // The circle's radius is a quarter of the smaller half-dimension. The line's half-width is
        // a fifth of that radius, but at least 4; e.g. a 200x100 canvas gives r 12 and lw 4.
        final int r = (cx > cy ? cy : cx) / 4;
        final int lw = ((r < 20 ? 20 : r) / 5);
        final int ll = cx - lw;
        final int lr = cx + lw;
        // Calling equals on the constant means a null position counts as neither end, so both
        // pieces are drawn.
        final boolean top = StopPosition.START.equals(stopPosition);
        final boolean bot = StopPosition.END.equals(stopPosition);
        final Path path = new Path();
        path.addCircle(cx, cy, r, Direction.CW);
        if (!top) {
            path.addRect(ll, 0, lr, cy - r, Direction.CW);
        }
        if (!bot) {
            path.addRect(ll, cy + r, lr, h, Direction.CW);
        }
        // shadow, shifted right by 2px
        path.offset(2, 0);
        paint.setColor(Color.BLACK);
        canvas.drawPath(path, paint);
        // Offsetting back puts the colored pass on the unshifted shape. The path is rebuilt on
        // every draw, so no offset carries over between draws.
        path.offset(-2, 0);
        // Full alpha is forced into the color, and the paint keeps its default fill style because
        // it is never changed.
        paint.setColor(0xFF000000 | color);
        canvas.drawPath(path, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
