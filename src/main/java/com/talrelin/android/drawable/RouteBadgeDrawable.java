/*
 * Draws a route badge: a filled circle in the route color with a light outline, holding either the
 * route's icon tinted with the text color or the route id as text. The public constructor passes
 * an icon only when the route reports a readable name. It goes through an intermediate constructor
 * that supplies assets and resources. Text size is picked once at construction from the label
 * length and the line type, and the typeface comes from TypefaceCache. Alpha and color filter are
 * stored and applied to the paint and the icon on every draw.
 */
package com.talrelin.android.drawable;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.talrelin.android.R;
import com.talrelin.android.model.Route;

public final class RouteBadgeDrawable extends Drawable {
	private final int textColor;
	private final int fillColor;
	/**
	 * stroke_thick in whole pixels, used as the outline width.
	 */
	private final int strokeWidth;
	private final String label;
	private final Drawable icon;
	private final Paint paint;
	private final Rect iconBounds = new Rect();
	/**
	 * Kept in a field rather than set on the paint, because draw reapplies it each time.
	 */
	private ColorFilter colorFilter;
	/**
	 * Starts fully opaque. draw applies it after every setColor call, since setColor also replaces
	 * the paint's alpha.
	 */
	private int alpha = 0xFF;

	public RouteBadgeDrawable(Context context, Route route, int lineType) {
		this(context, route.color, route.textColor, route.routeId,
				route.hasReadableName() ? context.getResources().getDrawable(route.getIconRes()) : null, lineType);
	}

	private RouteBadgeDrawable(Context context, int fillColor, int textColor, String label, Drawable icon,
			int lineType) {
		this(context.getAssets(), context.getResources(), fillColor, textColor, label, icon, lineType);
	}

	private RouteBadgeDrawable(AssetManager assets, Resources res, int fillColor, int textColor, String label, Drawable icon,
			int lineType) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokeWidth = res.getDimensionPixelSize(R.dimen.stroke_thick);
		this.fillColor = fillColor;
		this.textColor = textColor;
		this.label = label;
		this.icon = icon;
		// The typeface is loaded from assets once per name and then reused through the cache.
		paint.setTypeface(TypefaceCache.getTypeface(assets, "bebas_neue"));
		paint.setTextAlign(Align.CENTER);
		// A null label counts as length 0, so like any length above 4 it uses the _n sizes.
		final int labelLength = label != null ? label.length() : 0;
		final int dimen;
		// text size depends on label length and icon size; an unknown icon size leaves no resource
		switch (labelLength) {
			case 1:
				// Within each length group, lineType 0, 1 and 2 select the normal, small and large
				// size; e.g. label "12" with lineType 1 picks transit_icon_small_label_2.
				switch (lineType) {
					case 0:
						dimen = R.dimen.transit_icon_normal_label_1;
						break;
					case 1:
						dimen = R.dimen.transit_icon_small_label_1;
						break;
					case 2:
						dimen = R.dimen.transit_icon_large_label_1;
						break;
					default:
						dimen = 0;
						break;
				}
				break;
			case 2:
				switch (lineType) {
					case 0:
						dimen = R.dimen.transit_icon_normal_label_2;
						break;
					case 1:
						dimen = R.dimen.transit_icon_small_label_2;
						break;
					case 2:
						dimen = R.dimen.transit_icon_large_label_2;
						break;
					default:
						dimen = 0;
						break;
				}
				break;
			case 3:
				switch (lineType) {
					case 0:
						dimen = R.dimen.transit_icon_normal_label_3;
						break;
					case 1:
						dimen = R.dimen.transit_icon_small_label_3;
						break;
					case 2:
						dimen = R.dimen.transit_icon_large_label_3;
						break;
					default:
						dimen = 0;
						break;
				}
				break;
			case 4:
				switch (lineType) {
					case 0:
						dimen = R.dimen.transit_icon_normal_label_4;
						break;
					case 1:
						dimen = R.dimen.transit_icon_small_label_4;
						break;
					case 2:
						dimen = R.dimen.transit_icon_large_label_4;
						break;
					default:
						dimen = 0;
						break;
				}
				break;
			default:
				switch (lineType) {
					case 0:
						dimen = R.dimen.transit_icon_normal_label_n;
						break;
					case 1:
						dimen = R.dimen.transit_icon_small_label_n;
						break;
					case 2:
						dimen = R.dimen.transit_icon_large_label_n;
						break;
					default:
						dimen = 0;
						break;
				}
				break;
		}
		// For an unknown lineType dimen is 0, and getDimensionPixelSize throws for a
		// missing resource id.
		paint.setTextSize(res.getDimensionPixelSize(dimen));
	}

	@Override
	public void draw(Canvas canvas) {
		final Rect bounds = getBounds();
		final float cx = bounds.exactCenterX();
		final float cy = bounds.exactCenterY();
		// The radius is the smaller centre coordinate; with bounds at the origin that is half the
		// smaller side, so the circle fits the bounds.
		final float r = cx < cy ? cx : cy;

		// color filter
		paint.setColorFilter(colorFilter);

		// fill
		paint.setShadowLayer(0f, 0f, 0f, 0);
		// The shadow is cleared first because the label branch sets one on the same paint, and it
		// would otherwise carry into the next draw.
		paint.setColor(fillColor);
		paint.setStyle(Style.FILL);
		paint.setAlpha(alpha);
		canvas.drawCircle(cx, cy, r, paint);

		// stroke
		paint.setStrokeWidth(strokeWidth);
		// The outline shares the fill's centre and radius, so half of the stroke lies outside the
		// filled circle.
		paint.setColor(0xFFE3E3E3);
		paint.setStyle(Style.STROKE);
		paint.setAlpha(alpha);
		canvas.drawCircle(cx, cy, r, paint);

		// icon OR label
		if (icon != null) {
			iconBounds.set(
				(int) (cx - r),
				(int) (cy - r),
				(int) (cx + r),
				(int) (cy + r)
			);
			// The icon fills the circle's bounding square, inset by 4 pixels on each side.
			iconBounds.inset(4, 4);
			// MULTIPLY with an opaque text color tints the icon: white pixels take the text color
			// and transparent pixels stay transparent.
			icon.setColorFilter(0xFF000000 | textColor, PorterDuff.Mode.MULTIPLY);
			icon.setAlpha(alpha);
			icon.setBounds(iconBounds);
			icon.draw(canvas);
		} else { // if there's no icon, draw label
			paint.setShadowLayer(2f, 2f, 2f, Color.BLACK);
			paint.setStyle(Style.FILL);
			paint.setColor(textColor);
			paint.setAlpha(alpha);
			paint.getTextBounds(label, 0, label.length(), iconBounds);
			// Text bounds are relative to the baseline, so subtracting the middle of top and
			// bottom puts the glyphs' vertical centre on cy; e.g. top -20 and bottom 0 give a
			// baseline at cy + 10.
			canvas.drawText(label, cx, cy - (iconBounds.top + iconBounds.bottom) / 2, paint);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	@Override
	public void setAlpha(int alpha) {
		// The new value takes effect on the next draw.
		this.alpha = alpha;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		colorFilter = cf;
	}
}
