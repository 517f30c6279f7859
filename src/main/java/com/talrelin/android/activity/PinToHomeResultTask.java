/*
 * Reacts to the inherited background pin: once it finishes, it toasts a pinned-to-home
 * confirmation, optionally opens directions to the pinned place, then reports success and closes
 * the pin-to-home screen. All of it is skipped if the activity is already finishing or destroyed.
 */
package com.talrelin.android.activity;

import android.app.Activity;
import android.content.Context;

import com.talrelin.android.R;
import com.talrelin.android.model.Place;
import com.talrelin.android.util.ToastRunnable;

final class PinToHomeResultTask extends PinLocationTask {
    final PinToHomeActivity pinActivity;
    final boolean openDirections;

    PinToHomeResultTask(PinToHomeActivity pinToHomeActivity, Context context, boolean openDirections) {
        super(context);
        this.pinActivity = pinToHomeActivity;
        this.openDirections = openDirections;
    }

    @Override
    protected final void onPostExecute(Place place) {
        if (!this.pinActivity.isFinishingOrDestroyed()) {
            ToastRunnable.showText(this.pinActivity.getActivity(), this.pinActivity.getString(R.string.pinned_to_home));
            // The flag is fixed at construction; place is null here if the task was executed
            // without arguments.
            if (this.openDirections) {
                DirectionsActivity.launch(this.pinActivity.getActivity(), place);
            }
            // RESULT_OK is reported even when directions were opened.
            this.pinActivity.setResult(Activity.RESULT_OK);
            this.pinActivity.finish();
        }
    }
}
