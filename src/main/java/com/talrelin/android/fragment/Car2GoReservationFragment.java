/*
 * Lets the user confirm or cancel a booking for one car. newInstance stores only the car's vin;
 * onCreate reads it into carId, and onViewCreated loads the Car from the car cache and tags the
 * car view with it. Button taps disable the tapped button and start a background task created with
 * this fragment. confirmBooking and cancelBooking change the car's bookingId and updatedAt and
 * write the car back to the cache, and updateButtons shows confirm or cancel depending on whether
 * the car has a booking.
 */
package com.talrelin.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrelin.android.R;
import com.talrelin.android.cache.Car2GoCacheHolder;
import com.talrelin.android.cache.CarsCacheHolder;
import com.talrelin.android.model.Car;
import com.talrelin.android.model.CarListener;
import com.talrelin.android.carsharing.Car2GoService;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.util.TaskExecutor;
import com.talrelin.api.model.BookingOffer;
import com.talrelin.api.model.BookingResult;
import com.talrelin.api.model.CancelResult;

public class Car2GoReservationFragment extends BaseFragment
		implements
			View.OnClickListener,
			CarListener {

	private Car2GoService authorization;
	private String carId;

	private Car car;

	/**
	 * Returns the first cached service object, or a new one when the cache is empty, and keeps it
	 * in the field for later calls.
	 */
	private Car2GoService getAuthorization() {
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
	 * Writes the current car back so the booking state survives outside this fragment.
	 */
	private void saveBooking() {
		CarsCacheHolder.getCache(getActivity())
				.put(car);
	}

	/**
	 * Only the vin is passed; the car itself is read back from the cache when the view is
	 * created. A null car leaves no key, so carId stays null.
	 */
	public static Car2GoReservationFragment newInstance(final Car car) {
		final Car2GoReservationFragment fragment = new Car2GoReservationFragment();
		final Bundle arguments = new Bundle();
		if (car != null) {
			arguments.putString("com.talrelin.extra.CAR", car.vin);
		}
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Clears and saves the local booking whatever the service returns, including a null result.
	 */
	protected final CancelResult cancelBooking() {
		final CancelResult result = getAuthorization().cancelBooking(
				car.bookingId);

		car.bookingId = null;
		// A zero timestamp goes with the cleared booking id.
		car.updatedAt = 0;

		saveBooking();

		return result;
	}

	/**
	 * Books with the first account for the car's location; an empty account list makes the cast value
	 * null and the id lookup throws.
	 */
	protected final BookingResult confirmBooking() {
		final BookingResult result = getAuthorization()
				.createBooking(
						car.location,
						car.vin,
						Integer.toString(((BookingOffer) ListUtils.getOrNull(getAuthorization()
								.getAccounts(car.location), 0)).accountId));

		// Local booking state changes only when the service returns a result, e.g. result.bookingId 42 is
		// stored as "42" with the current time.
		if (result != null) {
			car.bookingId = Integer.toString(result.bookingId);
			car.updatedAt = System.currentTimeMillis();

			saveBooking();
		}

		return result;
	}

	protected final void updateButtons() {
		// Nothing to refresh once the user has left the screen
		if (getView() == null) {
			return;
		}
		final View confirm = findContentView(R.id.action_confirm_reservation);
		final View cancel = findContentView(R.id.action_cancel_reservation);

		// Exactly one of the two buttons is visible, and both are re-enabled since onClick
		// disabled the one tapped.
		confirm.setVisibility(car.hasBooking() ? View.GONE : View.VISIBLE);
		confirm.setEnabled(true);

		cancel.setVisibility(car.hasBooking() ? View.VISIBLE : View.GONE);
		cancel.setEnabled(true);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup parent, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.car2go_booking, parent, false);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle arguments = getArguments();
		if (arguments != null) {
			// Stays null when newInstance got no car.
			carId = arguments.getString("com.talrelin.extra.CAR");
		}
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The car is looked up by the vin from the arguments, so each new view shows the booking
		// state currently held in the cache.
		car = (Car) CarsCacheHolder
				.getCache(view.getContext())
				.get(carId);

		// The car is attached as the tag of the car view so the layout's car item can be read from
		// it.
		view.findViewById(R.id.car).setTag(car);

		findContentView(
				R.id.action_confirm_reservation)
						.setOnClickListener(this);
		findContentView(
				R.id.action_cancel_reservation)
						.setOnClickListener(this);

		updateButtons();
	}

	@Override
	public final void onCarChanged(final Car car) {
		this.car = car;
	}

	@Override
	public void onClick(final View view) {
		final int id = view.getId();
		// The two ids differ, so at most one of the two blocks runs for a tap.
		if (id == R.id.action_cancel_reservation) {
			trackTapEvent(
					R.string.cancel_reservation);

			view.setEnabled(false);

			TaskExecutor.executeTask(
					new Car2GoCancelTask(this), new Void[0]);
		}

		if (id == R.id.action_confirm_reservation) {
			trackTapEvent(
					R.string.confirm_reservation);

			view.setEnabled(false);

			TaskExecutor.executeTask(
					new Car2GoReserveTask(this), new Void[0]);
		}
	}

}
