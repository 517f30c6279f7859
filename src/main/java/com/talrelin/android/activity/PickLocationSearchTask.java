/*
 * Completes a location search for the pick-location screen: the inherited fetch produces an array
 * of places, and onPostExecute turns loading off, takes the first place, returns its coordinates
 * to the caller as an OK result and closes the screen. Nothing is touched once the activity is
 * finishing or destroyed.
 */
package com.talrelin.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talrelin.android.IntentExtras;
import com.talrelin.android.http.LocationFetchTask;
import com.talrelin.android.model.Place;
import com.talrelin.android.util.ToastRunnable;

final class PickLocationSearchTask extends LocationFetchTask {
    final PickLocationActivity activity;

    PickLocationSearchTask(PickLocationActivity pickLocationActivity, Context context) {
        super(context);
        this.activity = pickLocationActivity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Place[] places = (Place[]) result;
        if (!this.activity.isFinishingOrDestroyed()) {
            this.activity.setLoading(false);
            // Only the first place matters; an empty array, a null first entry or one without a
            // location all count as no result, which toasts and clears the search text instead of
            // closing.
            if (places.length <= 0 || places[0] == null || places[0].location == null) {
                ToastRunnable.showText(this.activity.getActivity(), "No results for search.");
                this.activity.getSearchView().setText("");
                return;
            }
            Intent intent = new Intent();
            IntentExtras.putLatLng(intent, "com.talrelin.extra.LOCATION", places[0].location.getLat(), places[0].location.getLng());
            // The caller reads the location from the extra set above.
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
}
