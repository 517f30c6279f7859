/*
 * Draws a horizontal trip bar across the clip area, with one equal-width cell per segment. Each
 * cell gets a circle colored from the transit lines before and after its segment, plus bar pieces
 * toward its neighbours. A second pass then writes each following line's key, centred on the
 * boundary with the next cell, wherever it fits. Line colors come from ColorParser. Any missing
 * link in the previous/next chain is caught as a NullPointerException: for a color it falls back
 * to the default, and for a label it skips the label.
 */
package com.talrelin.android.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.talrelin.android.R;
import com.talrelin.android.model.TripSegment;
import com.talrelin.android.model.visitor.KeyResolver;
import com.talrelin.android.util.ColorParser;

import java.util.List;

public final class SegmentBarDrawable extends Drawable {
	private final List<TripSegment> segments;
	private final float strokeWidth;
	private final float textSize;
	private final Rect bounds = new Rect();
	private final Rect textBounds = new Rect();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Used when a neighbouring line color cannot be read. As the previous color, it also signals
	 * that no previous line was found.
	 */
	private final int defaultColor = 0x30808080;
	/**
	 * X offsets within one cell: the cell start, the circle's left edge, the circle's right edge
	 * and the cell end.
	 */
	private final float stops[] = new float[4];

	public SegmentBarDrawable(Context context, List<TripSegment> segments) {
		this.segments = segments;
		strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.stroke_thick);
		textSize = context.getResources().getDimensionPixelSize(R.dimen.text_small);
		paint.setTextSize(textSize);
		paint.setStrokeWidth(strokeWidth);
		paint.setFakeBoldText(true);
		paint.setTextAlign(Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		final int count = segments.size();

		canvas.getClipBounds(bounds);

		// Cells split the width evenly, and the radius is the smaller of half a cell and half the
		// height; e.g. width 300, height 40 and 3 segments give dw 100, r 20 and stops 0, 30, 70,
		// 100.
		final float dw = (bounds.width() * 1f) / count;
		final float dw2 = dw / 2;
		final float h2 = bounds.height() / 2f;
		final float r = dw2 < h2 ? dw2 : h2;
		stops[0] = 0;
		stops[1] = dw2 - r;
		stops[2] = dw2 + r;
		stops[3] = dw;

		// circles and connecting bars
		for (int i = 0; i < count; i++) {
			final TripSegment segment = segments.get(i);
			final float baseCx = (i * dw);
			int nextColor = defaultColor;
			int prevColor = defaultColor;
			try {
				prevColor = ColorParser.parseColor(segment.previous.transitDetails.line.color);
			} catch (NullPointerException cause) {
				// ignore
			}
			paint.setStyle(Style.FILL);
			paint.setColor(prevColor);
			// The circle is first filled with the previous color, or with the default.
			canvas.drawCircle(baseCx + dw2, h2, r, paint);
			try {
				nextColor = ColorParser.parseColor(segment.next.transitDetails.line.color);
				// With no previous color, the circle is refilled with the next color. With two
				// different colors, the next one is drawn as a ring just inside the edge, since
				// the stroke is centred on r minus half its width. Equal colors leave the plain
				// fill.
				if (prevColor == defaultColor) {
					paint.setColor(nextColor);
					paint.setStyle(Style.FILL);
					canvas.drawCircle(baseCx + dw2, h2, r, paint);
				} else if (prevColor != nextColor) {
					paint.setColor(nextColor);
					paint.setStyle(Style.STROKE);
					canvas.drawCircle(baseCx + dw2, h2, r - strokeWidth / 2, paint);
				}
			} catch (NullPointerException cause) {
				// ignore
			}
			// The left piece joins the cell start to the circle in the previous color. The right
			// piece joins the circle to the cell end in the next color. Each is strokeWidth tall
			// and centred on the midline.
			if (segment.previous != null) {
				paint.setStyle(Style.FILL);
				paint.setColor(prevColor);
				canvas.drawRect(baseCx + stops[0], h2 - strokeWidth / 2, baseCx + stops[1], h2 + strokeWidth / 2, paint);
			}
			if (segment.next != null) {
				paint.setStyle(Style.FILL);
				paint.setColor(nextColor);
				canvas.drawRect(baseCx + stops[2], h2 - strokeWidth / 2, baseCx + stops[3], h2 + strokeWidth / 2, paint);
			}
		}

		// draw labels
		for (int i = 0; i < count - 1; i++) {
			// The last segment gets no label, because its right boundary is the end of the bar.
			final TripSegment segment = segments.get(i);
			final float baseCx = (i * dw);
			if (segment.next != null) {
				try {
					final String title = KeyResolver.keyOf(segment.next.transitDetails.line);
					paint.setColor(0xF0F0F0F0);
					paint.setStyle(Style.FILL);
					paint.getTextBounds(title, 0, title.length(), textBounds);
					paint.setShadowLayer(2f, 0f, 0f, Color.BLACK);
					// A label is drawn only if its width fits the gap between two circles, dw -
					// 2r. It is centred at baseCx + dw, the boundary with the next cell, and
					// centred vertically using the same text-bounds arithmetic as the baseline.
					if (textBounds.width() <= dw - 2 * r) {
						canvas.drawText(title, baseCx + dw, h2 - (textBounds.top + textBounds.bottom) / 2, paint);
					}
				} catch (NullPointerException cause) {
					// ignore
				}
			}
		}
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
