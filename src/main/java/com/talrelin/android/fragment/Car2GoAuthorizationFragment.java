/*
 * Screen that gets the user authorized with the service: three buttons open the sign-up page in a
 * browser, submit the typed verification code, or request an authorization URL, the last two
 * through background tasks created with this fragment. getAuthorization returns the first cached
 * service object or a new empty one, and saveAuthorization writes the current one back to the
 * cache. On resume, an authorization that already has an access token lets a Dismissable host
 * activity close this screen.
 */
package com.talrelin.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrelin.android.R;
import com.talrelin.android.cache.Car2GoCacheHolder;
import com.talrelin.android.model.Car;
import com.talrelin.android.model.CarListener;
import com.talrelin.android.carsharing.Car2GoService;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.util.TaskExecutor;

public class Car2GoAuthorizationFragment extends BaseFragment
		implements
			View.OnClickListener,
			CarListener {

	private Car2GoService authorization;

	private Car car;

	/**
	 * Does nothing when the host activity does not implement Dismissable.
	 */
	protected final void notifyAuthorized() {
		final FragmentActivity activity = getActivity();
		if (activity instanceof Dismissable) {
			final Dismissable dismiss = (Dismissable) activity;
			dismiss.onDismiss();
		}
	}

	/**
	 * Kept in the field after the first call, so later cache changes are not seen; a new service
	 * object is made only when the cache has no entry.
	 */
	public final Car2GoService getAuthorization() {
		if (authorization == null) {
			authorization = (Car2GoService) ListUtils
					.getOrNull(
							Car2GoCacheHolder
									.getCache(getActivity()).values(),
							0);
		}
		if (authorization == null) {
			authorization = new Car2GoService();
		}

		return authorization;
	}

	/**
	 * Stores the field as it is, so getAuthorization must have run first or the field is still
	 * null.
	 */
	protected final void saveAuthorization() {
		Car2GoCacheHolder.getCache(getActivity()).put(authorization);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup parent, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.car2go_authorization, parent, false);
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		findContentView(
				R.id.action_register_car2go)
						.setOnClickListener(this);
		findContentView(
				R.id.action_authorize_car2go)
						.setOnClickListener(this);
		findContentView(
				R.id.action_request_authorization_car2go)
						.setOnClickListener(this);
	}

	@Override
	public final void onCarChanged(final Car car) {
		this.car = car;
	}

	@Override
	public void onClick(final View view) {
		final int id = view.getId();
		if (id == R.id.action_register_car2go) {
			trackTapEvent(R.string.sign_up);

			final Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.car2go.com/?action=registerdialog"));
			getActivity().startActivity(intent);
		} else if (id == R.id.action_authorize_car2go) {
			trackTapEvent(R.string.authorize);

			// Disabled before the task starts so a second tap cannot start another task with the
			// same code.
			view.setEnabled(false);
			TaskExecutor.executeTask(
					new Car2GoAuthTask(this), new String[] {
							((TextView) findContentView(
									R.id.verification_code)).getText()
									.toString() });
		} else if (id == R.id.action_request_authorization_car2go) {
			trackTapEvent(R.string._continue);

			// Disabled for the same reason, one authorization URL request at a time.
			view.setEnabled(false);

			TaskExecutor.executeTask(
					new Car2GoAuthUrlTask(this), new Void[0]);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Checked on every resume, so returning from the browser with a token closes the screen.
		if (getAuthorization().hasAccessToken()) {
			notifyAuthorized();
		}
	}

}
