/*
 * Shows a summary of the first leg of a route: setResponse keeps that leg and tags the content
 * view with it, and the content is hidden whenever there is no leg to show. Binding runs on view
 * creation and again on resume, so a leg set before the view exists is applied later.
 */
package com.talrelin.android.fragment;

import app.maps.client.Leg;
import app.maps.client.Route;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrelin.android.R;

public class JourneySummaryFragment extends BaseFragment {

	private Leg summary;

	private void refreshSummary() {
		bindSummary(getContentView());
	}

	private void bindSummary(final View view) {
		if (view != null) {
			view.setTag(summary);

			// Hides a view created before any response arrived.
			if (summary == null) {
				setContentVisible(false);
			}
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup parent, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.journey_summary, parent, false);
	}

	/**
	 * Only the first entry of legs is shown; null or empty input hides the content and leaves the
	 * previous summary in place.
	 */
	public final void setResponse(final Route value) {
		if ((value != null) && (value.legs != null) && !value.legs.isEmpty()) {
			summary = (Leg) value.legs.get(0);

			refreshSummary();

			// Shown only after the tag is refreshed, so the view never appears with an older leg.
			setContentVisible(true);
		} else {
			setContentVisible(false);
		}
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		bindSummary(view);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Reapplies the stored leg to the view, if one exists.
		refreshSummary();
	}

}
