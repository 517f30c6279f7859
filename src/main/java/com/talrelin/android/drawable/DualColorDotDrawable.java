/*
 * Draws a dot centred in the canvas clip area, with one bar running out from each side of it, a
 * filled inner disc and an outer ring. The disc and ring colors are picked from the two configured
 * colors. The setters change the colors used by the next draw. The constructor starts both colors
 * at 0x88888888, which draw treats as a visible but weak default. Orientation 1 lays the bars out
 * vertically; any other value lays them out horizontally.
 */
package com.talrelin.android.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.talrelin.android.R;

public final class DualColorDotDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int firstColor, secondColor;
	private int orientation;
	private final Rect bounds = new Rect();
	/**
	 * Pixel size of the stroke_thick dimension; it sets the bar thickness and shrinks the inner
	 * disc's radius.
	 */
	private final int ringWidth;

	public DualColorDotDrawable(Context context, int orientation) {
		this.ringWidth = context.getResources().getDimensionPixelSize(R.dimen.stroke_thick);
		this.firstColor = 0x88888888;
		this.secondColor = 0x88888888;
		this.orientation = orientation;
	}

	public void setFirstColor(int firstColor) {
		this.firstColor = firstColor;
	}

	public void setSecondColor(int secondColor) {
		this.secondColor = secondColor;
	}

	@Override
	public void draw(Canvas canvas) {
		// If the clip is empty, the full canvas is used instead, so the centre and radius always
		// come from a real area.
		if (!canvas.getClipBounds(bounds))
			bounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
		final float cx = bounds.exactCenterX();
		final float cy = bounds.exactCenterY();
		// The radius is half the smaller centre coordinate, and r0, the ring's stroke width, is
		// 20% of it; e.g. a 100x60 clip at the origin gives cx 50, cy 30, r 15, r0 3.
		final float r = (cx < cy ? cx : cy) / 2;
		final float r0 = r * 0.2f;
		final float hw = this.ringWidth * 0.5f;

		paint.setStyle(Style.FILL);
		if (orientation == 1) {
			paint.setColor(firstColor);
			// The first color's bar runs from the top edge to the dot, and the second color's bar
			// runs from the dot to the bottom edge, each ringWidth wide and centred on cx.
			canvas.drawRect(cx - hw, bounds.top, cx + hw, cy - r, paint);
			paint.setColor(secondColor);
			canvas.drawRect(cx - hw, cy + r, cx + hw, bounds.bottom, paint);
		} else {
			paint.setColor(firstColor);
			canvas.drawRect(bounds.left, cy - hw, cx - r, cy + hw, paint);
			paint.setColor(secondColor);
			canvas.drawRect(cx + r, cy - hw, bounds.right, cy + hw, paint);
		}

		// Zero counts as absent and the constructor default counts as present but weak; both rules
		// decide which color goes to the disc and which to the ring.
		final boolean firstVisible = (firstColor != 0);
		final boolean secondVisible = (secondColor != 0);
		final boolean firstNonGray = firstVisible && firstColor != 0x88888888;
		final boolean secondNonGray = secondVisible && secondColor != 0x88888888;

		// filled inner dot
		final int strongestColor = firstNonGray
			? firstColor
			: (!secondNonGray && firstVisible ? firstColor : secondColor);
		// The disc takes the first color unless that color is zero, or is the default while the
		// second is not; e.g. first default and second red gives a red disc, and the ring rule
		// below also gives red.
		paint.setColor(strongestColor);
		canvas.drawCircle(cx, cy, r - ringWidth, paint);

		// outer ring
		final int weakColor = secondNonGray
			? secondColor
			: (!firstNonGray && secondVisible ? secondColor : firstColor);
		// The ring follows the disc rule with the roles swapped, so it prefers the second color.
		paint.setColor(weakColor);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(r0);
		// A stroke is centred on its path, so radius r - r0/2 keeps the ring's outer edge at r.
		canvas.drawCircle(cx, cy, r - r0 / 2, paint);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}
}
