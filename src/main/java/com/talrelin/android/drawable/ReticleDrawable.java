/*
 * Draws a crosshair across the whole canvas: a short tick bar at the middle of each edge plus a
 * circle. Everything is drawn first in black, offset by 2 pixels as a shadow, then in the given
 * color on top. The no-argument constructor uses white. Alpha and color filter go straight to the
 * single paint.
 */
package com.talrelin.android.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class ReticleDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int color;

	public ReticleDrawable() {
		this(Color.WHITE);
	}

	public ReticleDrawable(int color) {
		this.color = color;
	}

	@Override
	public void draw(Canvas canvas) {
		paint.setStrokeWidth(4f);

		// Sizes come from the canvas, not the drawable bounds. Ticks are 4 pixels thick and 16
		// long, and nw2 and nh2 pull each tick back by half its thickness so it is centred on the
		// midline; e.g. width 100 gives a bar spanning 48 to 52.
		final int w = canvas.getWidth(), h = canvas.getHeight();
		final int w2 = w / 2, h2 = h / 2;
		final int nw2 = w2 - 2, nh2 = h2 - 2;
		// The circle's radius is 8 pixels less than the smaller half-dimension.
		final int r = (w2 < h2 ? w2 : h2) - 8;

		// shadow pass, shifted by 2px
		canvas.save();
		// save and restore keep the 2-pixel translation to the shadow pass alone.
		canvas.translate(2f, 2f);
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		canvas.drawRect(nw2, 0f, nw2 + 4, 16, paint);
		canvas.drawRect(nw2, h - 16, nw2 + 4, h, paint);
		canvas.drawRect(0f, nh2, 16, nh2 + 4, paint);
		canvas.drawRect(w - 16, nh2, w, nh2 + 4, paint);
		paint.setStyle(Style.STROKE);
		canvas.drawCircle(w2, h2, r, paint);
		canvas.restore();
		// The color's own alpha bits are replaced with full opacity.
		paint.setColor(0xFF000000 | color);
		paint.setStyle(Style.FILL);
		canvas.drawRect(nw2, 0f, nw2 + 4, 16, paint);
		canvas.drawRect(nw2, h - 16, nw2 + 4, h, paint);
		canvas.drawRect(0f, nh2, 16, nh2 + 4, paint);
		canvas.drawRect(w - 16, nh2, w, nh2 + 4, paint);
		paint.setStyle(Style.STROKE);
		canvas.drawCircle(w2, h2, r, paint);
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
