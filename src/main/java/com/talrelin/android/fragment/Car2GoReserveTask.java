package com.talrelin.android.fragment;

import android.os.AsyncTask;

import com.talrelin.android.carsharing.Car2GoException;
import com.talrelin.android.util.ToastRunnable;
import com.talrelin.api.model.BookingResult;

/**
 * An asynchronous car2go reservation task
 * used to reserve a car2go car.
 */

final class Car2GoReserveTask extends AsyncTask {

    /**
     * Container reference
     */
    final Car2GoReservationFragment fragment;

    /**
     * Reservation error
     */
    private Car2GoException error;

    /**
     * Constructor
     */
    Car2GoReserveTask(Car2GoReservationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Makes and returns a reservation
     */
    private BookingResult reserveCar() {
        BookingResult result = null;

        // Reserve the car and store the result
        try {
            result = fragment.confirmBooking();
        } catch (Car2GoException exception) {
            error = exception;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return reserveCar();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onPostExecute(Object value) {

        // Show a toast based on the result
        BookingResult result = (BookingResult) value;
        // A result wins over an error; with neither, a generic retry message shows.
        if (result != null) {
            ToastRunnable.showText(fragment.getActivity(), "You have successfully reserved this car.");
        }
        else if (error != null) {
            ToastRunnable.showText(fragment.getActivity(), error.getLocalizedMessage());
        }
        else {
            ToastRunnable.showText(fragment.getActivity(), "Reservation failed. Please wait a few moments and try again.");
        }

        // Refresh button's loaded state
        fragment.updateButtons();
    }
}
