/*
 * Builds a view that only shows a loading indicator, by inflating the loading layout and turning
 * its overlay on before returning it.
 */
package com.talrelin.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrelin.android.R;
import com.talrelin.android.widget.IndeterminateProgressOverlay;

/**
 * Loading indicator fragment
 */
public class LoadingFragment extends BaseFragment {

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The cast needs the loading layout's root to be an IndeterminateProgressOverlay; any
		// other root throws ClassCastException.
		final IndeterminateProgressOverlay overlay = (IndeterminateProgressOverlay) inflater
				.inflate(R.layout.loading, container, false);
		overlay.setLoading(true);
		return overlay;
	}
}
