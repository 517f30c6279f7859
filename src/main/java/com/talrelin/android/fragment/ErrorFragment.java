/*
 * Page that shows one message: newInstance puts it in the arguments under Intent.EXTRA_TEXT, and
 * onViewCreated writes it into the error_message text view.
 */
package com.talrelin.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrelin.android.R;

public class ErrorFragment extends BaseFragment {

	public static ErrorFragment newInstance(final String message) {
		final ErrorFragment fragment = new ErrorFragment();

		final Bundle args = new Bundle();
		// A null message is stored as is, and the text view then shows empty text.
		args.putString(Intent.EXTRA_TEXT, message);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public final View onCreateView(
			final LayoutInflater inflater,
			final ViewGroup parent,
			final Bundle savedInstanceState) {
		// The layout must contain the error_message text view that onViewCreated fills.
		return inflater.inflate(R.layout.error, parent, false);
	}

	@Override
	public final void onViewCreated(
			final View view,
			final Bundle savedInstanceState) {
		// Assumes arguments were set via newInstance; otherwise getArguments() is null and this throws.
		super.onViewCreated(view, savedInstanceState);

		((TextView) view.findViewById(R.id.error_message)).setText(getArguments().getString(Intent.EXTRA_TEXT));
	}

}
