package com.talrelin.android.fragment;

import android.os.AsyncTask;

import com.talrelin.android.carsharing.Car2GoException;
import com.talrelin.android.util.ToastRunnable;
import com.talrelin.api.model.CancelResult;

/**
 * An asynchronous car2go reservation cancellation task
 * used to unreserve a car2go reservation.
 */

final class Car2GoCancelTask extends AsyncTask {

    /**
     * Container reference
     */
    final Car2GoReservationFragment fragment;

    /**
     * Reservation cancellation error
     */
    private Car2GoException error;

    /**
     * Constructor
     */
    Car2GoCancelTask(Car2GoReservationFragment fragment) {
        this.fragment = fragment;
    }

    private CancelResult cancelReservation() {
        CancelResult result = null;

        // Cancel the reservation and store the result
        try {
            // A thrown failure is stored; any result, even null, is treated as success below.
            result = fragment.cancelBooking();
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
        return cancelReservation();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onPostExecute(Object result) {

        // Show a toast based on the result
        if (error != null) {
            ToastRunnable.showText(fragment.getActivity(), error.getLocalizedMessage());
        }
        else {
            ToastRunnable.showText(fragment.getActivity(), "Your reservation has been cancelled.");
        }

        // Refresh button's loaded state
        fragment.updateButtons();
    }
}
