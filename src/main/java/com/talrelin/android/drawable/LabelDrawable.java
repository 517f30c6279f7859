/*
 * Draws a route label for a departure: a gray vertical line with a drop shadow through the
 * horizontal centre of the drawing area, and near its top a filled box holding the route id text.
 * The public constructor takes the text from the departure and the two colors from its parent.
 * With no parent it falls back to white text on a black box. The private constructor reads sizes
 * from resources and sets up the paint once.
 */
package com.talrelin.android.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.talrelin.android.R;
import com.talrelin.android.model.Departure2;

public final class LabelDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect bounds = new Rect();
	private final Rect textBounds = new Rect();
	private final float strokeWidth;
	private final int padding;
	private final String text;
	private final int backgroundColor;
	private final int textColor;

	public LabelDrawable(Resources resources, Departure2 segment) {
		this(resources, segment.routeId,
			segment.parent != null ? segment.parent.textColor : Color.WHITE,
			segment.parent != null ? segment.parent.color : 0);
	}

	private LabelDrawable(Resources resources, String text, int textColor, int backgroundColor) {
		strokeWidth = resources.getDimension(R.dimen.stroke_normal);
		padding = resources.getDimensionPixelSize(R.dimen.space_small);
		paint.setTextSize(resources.getDimension(R.dimen.text_small));
		paint.setTextAlign(Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(strokeWidth);
		this.text = text;
		// OR-ing in 0xFF000000 forces full alpha, so a missing parent color of 0 becomes opaque
		// black rather than invisible.
		this.backgroundColor = 0xFF000000 | backgroundColor;
		this.textColor = 0xFF000000 | textColor;
	}

	@Override
	public void draw(Canvas canvas) {
		// The area is taken from the clip, then from the drawable's own bounds, then from the
		// whole canvas, whichever is first not empty.
		canvas.getClipBounds(bounds);
		if (bounds.isEmpty())
			copyBounds(bounds);
		if (bounds.isEmpty())
			bounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
		// Shifting left by half the stroke width centres the strokeWidth-wide line on the area's
		// centre.
		final float cx = bounds.exactCenterX() - strokeWidth / 2;

		// vertical line through the center
		paint.setShadowLayer(1.0f, 2.0f, 2.0f, 0x80000000);
		paint.setColor(0xFFC0C0C0);
		canvas.drawRect(cx, bounds.top, cx + strokeWidth, bounds.bottom, paint);

		// text box at the top
		paint.setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT);
		// The text box is placed within the area shrunk by the padding on every side.
		bounds.inset(padding, padding);
		paint.getTextBounds(text, 0, text.length(), textBounds);
		// getTextBounds measures relative to a baseline at the origin. The offset centres the
		// measured box horizontally on the padded area and moves it down by the padded top plus
		// the text height.
		textBounds.offset((int) (bounds.centerX() - textBounds.centerX()), (int) (bounds.top + textBounds.height()));
		// Growing the box by the padding gives the background its margin. Shrinking it back
		// afterwards restores the text box, so the text is drawn from that box's centre and
		// bottom.
		textBounds.inset(-padding, -padding);
		paint.setColor(backgroundColor);
		canvas.drawRect(textBounds, paint);
		textBounds.inset(padding, padding);
		paint.setColor(textColor);
		paint.setStyle(Style.FILL);
		// The paint is centre-aligned, so x is the box centre, and the box bottom serves as the
		// baseline.
		canvas.drawText(text, textBounds.exactCenterX(), textBounds.bottom, paint);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	@Override
	public void setAlpha(int alpha) {}

	@Override
	public void setColorFilter(ColorFilter cf) {}
}
