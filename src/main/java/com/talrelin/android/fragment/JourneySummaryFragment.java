package com.talrelin.android.fragment;

import app.maps.client.ac;
import app.maps.client.o;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrelin.android.R;

public class JourneySummaryFragment extends BaseFragment {

	private o summary;

	private void refreshSummary() {
		bindSummary(getContentView());
	}

	private void bindSummary(final View view) {
		if (view != null) {
			view.setTag(summary);

			// With no summary yet the content is hidden rather than bound empty.
			if (summary == null) {
				setContentVisible(false);
			}
		}
	}

	@Override
	public final View a(final LayoutInflater inflater,
			final ViewGroup parent, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.journey_summary, parent, false);
	}

	/**
	 * Only the first entry of c is shown; null or empty input hides the content and leaves the
	 * previous summary in place.
	 */
	public final void setResponse(final ac value) {
		if ((value != null) && (value.c != null) && !value.c.isEmpty()) {
			summary = (o) value.c.get(0);

			// Binding happens before showing so the view is never visible with stale data.
			refreshSummary();

			setContentVisible(true);
		} else {
			setContentVisible(false);
		}
	}

	@Override
	public final void a(final View view, final Bundle savedInstanceState) {
		super.a(view, savedInstanceState);

		bindSummary(view);
	}

	@Override
	public final void q() {
		super.q();

		refreshSummary();
	}

}
