/*
 * Hosts the car2go flow: an authorization fragment first, then a reservation fragment for the
 * selected car once the authorization fragment is dismissed. The car id comes from the intent's
 * extra or, when present, its data URI, and is looked up in the cars cache; the result is passed
 * to the current fragment if it listens for car changes. Only the id is kept across recreation.
 */
package com.talrelin.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talrelin.android.R;
import com.talrelin.android.cache.CarsCacheHolder;
import com.talrelin.android.fragment.Car2GoAuthorizationFragment;
import com.talrelin.android.fragment.Car2GoReservationFragment;
import com.talrelin.android.fragment.Dismissable;
import com.talrelin.android.model.Car;
import com.talrelin.android.model.CarListener;
import com.talrelin.android.util.PathParams;
import com.talrelin.android.util.ToastRunnable;

public class Car2GoActivity extends BaseActivity implements Dismissable {

    private String carId;
    /**
     * Null until onNewIntent finds the id in the cache; it is not saved, so after recreation it
     * stays null until the next intent.
     */
    private Car car;

    @Override
    protected final void restoreState(final Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        this.carId = savedInstanceState.getString("com.talrelin.extra.CAR");
    }

    @Override
    public final void onDismiss() {
        // Without a car, shows the notify_car2go_authorized toast, sets RESULT_CANCELED and
        // finishes; with one, a Car2GoReservationFragment for it is built and given to a
        // transaction for R.id.content.
        if (this.car == null) {
            ToastRunnable.showFormatted(this, R.string.notify_car2go_authorized, new Object[0]);
            this.setResult(RESULT_CANCELED);
            this.finish();
        }
        else {

            final FragmentManager fragmentManager = this.getSupportFragmentManager();
            final Car2GoReservationFragment reservationFragment = Car2GoReservationFragment
                    .newInstance(car);
            fragmentManager.beginTransaction()
                    .replace(R.id.content, reservationFragment)
                    .commit();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main);

        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final Fragment contentFragment = fragmentManager
                .findFragmentById(R.id.content);
        // The authorization fragment is added only when no content fragment is found, so a
        // recreated activity keeps the fragment it already has.
        if (contentFragment == null) {

            final Car2GoAuthorizationFragment authorizationFragment =
                    new Car2GoAuthorizationFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.content, authorizationFragment)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        this.carId = intent.getStringExtra("com.talrelin.extra.CAR");
        // A car given in the intent's data takes precedence over the extra
        final Uri data = intent.getData();
        if (data != null) {
            final PathParams params = PathParams.parseSegments(data);
            this.carId = params.getStringOr("car", this.carId);
        }
        // With no id, car keeps its previous value and the fragment is not told.
        if (this.carId != null) {
            this.car = (Car) CarsCacheHolder.getCache(this)
                    .get(this.carId);
            final Fragment fragment = this.getSupportFragmentManager()
                    .findFragmentById(R.id.content);
            // Only fragments implementing CarListener are notified of the looked-up car.
            if (fragment instanceof CarListener) {
                ((CarListener) fragment).onCarChanged(this.car);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores only the id, which restoreState reads back.
        outState.putString("com.talrelin.extra.CAR", this.carId);
    }
}
