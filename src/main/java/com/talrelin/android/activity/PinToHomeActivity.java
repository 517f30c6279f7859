/*
 * Sets where a pinned place (Home, Business or Starred) lies: it opens PickLocationActivity at the
 * place's location, and on RESULT_OK stores the place at the picked point through
 * PinToHomeResultTask, which then finishes this activity.
 */
package com.talrelin.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.maps.client.Coordinate;

import com.talrelin.android.IntentExtras;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Place;
import com.talrelin.android.util.TaskExecutor;

public class PinToHomeActivity extends BaseActivity {

    private Place place;

    public static void startFromPin(final Context context, final Place place) {
        final Intent intent = new Intent(context, PinToHomeActivity.class);
        IntentExtras.putQuery(intent, "com.talrelin.extra.QUERY", place);
        intent.putExtra("com.talrelin.extra.ADDRESS", place.address);
        context.startActivity(intent);
    }

    @Override
    protected final void restoreState(final Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        this.place = IntentExtras.getQuery(savedInstanceState, "com.talrelin.extra.QUERY");
        if (this.place != null) {
            this.place.address = savedInstanceState.getString("com.talrelin.extra.ADDRESS");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode != 1234) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        final Coordinate c = (resultCode == RESULT_OK)
                ? IntentExtras.getLocationExtra(data, "com.talrelin.extra.LOCATION") : null;
        if (c == null || this.place == null) {
            this.setResult(RESULT_CANCELED);
            this.finish();
            return;
        }
        // A place that had a location is only moved; a newly set pin then opens directions to it,
        // as a tap on a set pin does.
        final boolean moved = this.place.location != null;
        this.place.location = new LatLng2(c.latitude, c.longitude);
        TaskExecutor.executeTask(new PinToHomeResultTask(this, this, !moved), new Place[] { this.place });
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        this.place = IntentExtras.getQueryExtra(intent, "com.talrelin.extra.QUERY");
        if (this.place == null) {
            this.finish();
            return;
        }
        this.place.address = intent.getStringExtra("com.talrelin.extra.ADDRESS");
        final LatLng2 start = this.place.location;
        PickLocationActivity.startPicker(this,
                (start != null) ? start.getLat() : 0, (start != null) ? start.getLng() : 0);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        IntentExtras.putQuery(outState, "com.talrelin.extra.QUERY", this.place);
        outState.putString("com.talrelin.extra.ADDRESS", (this.place != null) ? this.place.address : null);
    }
}
