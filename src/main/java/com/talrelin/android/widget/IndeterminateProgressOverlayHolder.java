/*
 * Caches the spinner image and status text of a loading overlay, found once in the overlay's own
 * view tree.
 */
package com.talrelin.android.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.talrelin.android.R;

final class IndeterminateProgressOverlayHolder {
	public final ImageView spinner;
	public final TextView status;

	public IndeterminateProgressOverlayHolder(IndeterminateProgressOverlay rootView) {
		spinner = (ImageView) rootView.findViewById(R.id.loader_spinner);
		status = (TextView) rootView.findViewById(R.id.loader_status);
	}
}
