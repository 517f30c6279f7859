/*
 * Shows an ArrivalText tag as linked text beside an avatar, and hides itself for any other tag.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrelin.android.R;
import com.talrelin.android.model.ArrivalText;

/**
 * Shows a tweet with the Twitter icon.
 */
public class TweetView extends LinearLayout {

	private TweetViewHolder holder;

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		// Hidden first so that only an ArrivalText tag makes the view visible again; a null tag,
		// for example, leaves it gone.
		setVisibility(View.GONE);

		if (tag instanceof ArrivalText) {
			ArrivalText text = (ArrivalText) tag;
			if (holder == null) {
				holder = new TweetViewHolder(this);
			}

			TweetViewHolder viewHolder = holder;
			// LinkMovementMethod lets links in the built text respond to taps.
			viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
			viewHolder.content.setText(text.buildText());
			// The bundled Twitter icon is set before loadImage is called with text.track.
			viewHolder.avatar.setImageResource(R.drawable.ic_twitter);
			viewHolder.avatar.loadImage(text.track);
			setVisibility(View.VISIBLE);
		}
	}

	public TweetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TweetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TweetView(Context context) {
		super(context);
	}

}
