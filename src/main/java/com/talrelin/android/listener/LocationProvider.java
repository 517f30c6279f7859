package com.talrelin.android.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.talrelin.android.cache.ZonedCoordinatesCacheHolder;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.LocationRecord;
import com.talrelin.android.provider.LocationFactory;
import com.talrelin.android.util.ListUtils;

import java.lang.ref.SoftReference;
import java.util.Timer;

/**
 * Gets device locations from the GPS, network and passive providers. Each instance keeps its
 * latest accepted fix, and every accepted fix also becomes the static cachedLocation.
 * requestLocation answers a caller from a fresh cached fix or an enabled mock location. Failing
 * both, it races a OneShotLocationFinder against a five-second TimeoutTask. getLastLocation
 * returns an immediate best guess built from last-known fixes.
 */
public class LocationProvider extends BaseLocationListener {
    /**
     * Shared by all instances and subclasses; isFresh reads it and locks on the object it holds.
     */
    private static Location cachedLocation;
    private Location location;

    /**
     * Minimum interval in milliseconds; together with minDistance in metres, it goes to
     * requestLocationUpdates.
     */
    private final long minTime = 5000;
    private final float minDistance;

    public LocationProvider() {
        this(50.0f);
    }

    public LocationProvider(float minDistance) {
        this.minDistance = minDistance;
    }

    @Override
    protected void onNewLocation(Location location) {
        this.location = location;
        // Published statically so a later requestLocation can answer without starting any
        // provider.
        cachedLocation = location;
    }

    public final void stopUpdates(LocationManager lm) {
        if (lm != null) {
            lm.removeUpdates(this);
        }
    }

    public final void startUpdates(LocationManager lm, String provider) {
        if (lm != null && lm.isProviderEnabled(provider)) {
            // The provider's last known fix goes through the comparator first, so a usable fix can
            // arrive before any new update; disabled providers are skipped entirely.
            useLastKnown(lm, provider);
            lm.requestLocationUpdates(provider, this.minTime, this.minDistance, this);
        }
    }

    public final void stop(Context context) {
        if (context != null) {
            stopUpdates(getLocationManager(context));
        }
    }

    private static LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void useLastKnown(LocationManager lm, String provider) {
        // A null manager or a disabled provider yields a null fix, which is still handed to
        // onLocationChanged.
        onLocationChanged(lm == null ? null : lm.isProviderEnabled(provider) ? lm.getLastKnownLocation(provider) : null);
    }

    public static void requestLocation(Context context, LocationCallback onResult) {
        long now = System.currentTimeMillis();
        // Fixes must be newer than the current time rounded down to ten seconds
        long oneShotTimeoutMs = now - (now % 10000);
        // Example: now = 1,234,567 ms gives 1,230,000, so a cached fix stamped 1,232,000 with 30 m
        // accuracy is returned at once.
        if (isFresh(oneShotTimeoutMs)) {
            onResult.onLocation(cachedLocation);
            return;
        }
        // Without a context no provider can be reached, and the callback is never invoked.
        if (context == null) {
            return;
        }
        // The finder and the timeout task hold only this soft reference; once it is cleared, get
        // returns null and stop skips removing updates.
        SoftReference contextRef = new SoftReference(context);
        Location mockLocation = getMockLocation(context);
        if (mockLocation != null) {
            onResult.onLocation(mockLocation);
            return;
        }

        Timer timer = new Timer();
        long timeoutMs = 5000;

        // The finder accepts only fixes at or after the same rounded-down threshold, and only
        // within 50 m.
        LocationProvider locationFinder = new OneShotLocationFinder(oneShotTimeoutMs, timer, contextRef, onResult);
        if (timeoutMs > 0) {
            // The timeout must be scheduled before updates start. A last-known fix accepted inside
            // startUpdates cancels the timer, and scheduling on a cancelled Timer throws
            // IllegalStateException.
            timer.schedule(new TimeoutTask(timer, contextRef, locationFinder, onResult), timeoutMs);
        }
        LocationManager locationManager = getLocationManager(context);
        // All three providers report to the same finder; its fired flag ignores everything after
        // the first qualifying fix.
        locationFinder.startUpdates(locationManager, LocationManager.GPS_PROVIDER);
        locationFinder.startUpdates(locationManager, LocationManager.NETWORK_PROVIDER);
        locationFinder.startUpdates(locationManager, LocationManager.PASSIVE_PROVIDER);
    }

    public static Location getLastLocation(Context context) {
        Location mockLocation = getMockLocation(context);
        if (mockLocation != null) {
            return mockLocation;
        }
        // A throwaway instance collects the three last-known fixes and keeps whichever the
        // comparator prefers; accepted fixes also refresh cachedLocation.
        LocationProvider finder = new LocationProvider();
        LocationManager locationManager = getLocationManager(context);
        finder.useLastKnown(locationManager, LocationManager.GPS_PROVIDER);
        finder.useLastKnown(locationManager, LocationManager.NETWORK_PROVIDER);
        finder.useLastKnown(locationManager, LocationManager.PASSIVE_PROVIDER);
        // Null when no provider supplied an accepted fix.
        return finder.location;
    }

    private static Location getMockLocation(Context context) {
        LocationRecord mockPin;
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            return null;
        }
        boolean useMockLoc = preferences.getBoolean("mock_location", false);
        // Mock mode needs both the mock_location preference and a first entry in the cached
        // MockLocation list.
        if (!useMockLoc ||
                (mockPin = (LocationRecord) ListUtils.getOrNull(
                        ZonedCoordinatesCacheHolder.getCache(context).getList("MockLocation"),
                        0
                )) == null) {
            return null;
        }
        LatLng2 coordinate = mockPin.location;
        if (coordinate == null) {
            // A record without coordinates still yields a mock, an empty one.
            return LocationFactory.emptyLocation();
        }
        double lat = coordinate.getLat();
        double lng = coordinate.getLng();
        Location mock = LocationFactory.emptyLocation();
        mock.setLatitude(lat);
        mock.setLongitude(lng);
        // Equals the 50 m limit that isFresh and OneShotLocationFinder use.
        mock.setAccuracy(50.0f);
        return mock;
    }

    private static boolean isFresh(long requested) {
        if (cachedLocation != null) {
            synchronized (cachedLocation) {
                // The time test is strict, so a fix stamped exactly at the threshold is not fresh
                // here, while OneShotLocationFinder accepts it.
                if (cachedLocation.getTime() > requested && cachedLocation.hasAccuracy() && cachedLocation.getAccuracy() <= 50.0f) {
                    return true;
                }
            }
        }
        return false;
    }

}
