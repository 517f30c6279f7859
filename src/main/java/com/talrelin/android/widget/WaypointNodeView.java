/*
 * Shows a two-color dot whose colors can be changed after creation. When the view is inflated with
 * attributes, readAttributes builds a DualColorDotDrawable from the first attribute of
 * Attrs.waypointNodeView. setStatus and setHighlight then recolor its first and second color and redraw
 * it.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.talrelin.android.Attrs;
import com.talrelin.android.drawable.DualColorDotDrawable;

/**
 * An image node that changes in color.
 */
public class WaypointNodeView extends android.widget.ImageView {

	public WaypointNodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	public WaypointNodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	/**
	 * No attributes are read here, so no dot drawable is set.
	 */
	public WaypointNodeView(Context context) {
		super(context);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, Attrs.waypointNodeView);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			// Index 0 is the first entry of Attrs.waypointNodeView. Its integer value, defaulting to 0,
			// becomes the dot's color.
			case 0:
				int color = a.getInt(attr, 0);
				Drawable drawable = new DualColorDotDrawable(context, color);
				setImageDrawable(drawable);
				break;
			}
		}
		a.recycle();
	}

	public final void setStatus(int color) {
		// Requires the current drawable to be a DualColorDotDrawable, as set from attributes;
		// otherwise the cast fails.
		DualColorDotDrawable drawable = (DualColorDotDrawable) getDrawable();
		drawable.setFirstColor(color);
		invalidateDrawable(drawable);
	}

	public final void setHighlight(int color) {
		DualColorDotDrawable drawable = (DualColorDotDrawable) getDrawable();
		drawable.setSecondColor(color);
		invalidateDrawable(drawable);
	}
}
