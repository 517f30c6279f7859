/*
 * Stores a latitude and longitude as a nested Bundle under two fixed keys, and a Place as a Bundle
 * holding its name plus an optional nested location Bundle, then reads them back. Writers put
 * these Bundles into an Intent extra or a parent Bundle under a name the caller chooses. Readers
 * fetch that Bundle and convert it to a Coordinate, a LatLng2 or a Place. A missing Bundle reads
 * as null, while a missing coordinate key inside a present Bundle reads as 0.
 */
package com.talrelin.android;

import android.content.Intent;
import android.os.Bundle;

import app.maps.client.Coordinate;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Place;

/**
 * Helpers for storing locations and place queries in intents and bundles.
 */
public final class IntentExtras {
	public static Coordinate getLocationExtra(final Intent intent,
			final String name) {
		// A null intent or name gives null; so does an absent extra, since no Bundle is found.
		final Bundle data = ((intent != null) && (name != null)) ? intent.getBundleExtra(name) : null;
		return toLocation(data);
	}

	private static Coordinate toLocation(final Bundle data) {
		final Coordinate result;
		if (data == null) {
			result = null;
		} else {
			result = new Coordinate();
			// Example: a Bundle holding only LATITUDE 52.5 yields latitude 52.5 and longitude 0.
			result.latitude = data.getDouble("com.talrelin.extra.LATITUDE", 0.);
			result.longitude = data.getDouble("com.talrelin.extra.LONGITUDE", 0.);
		}

		return result;
	}

	public static Coordinate getLocation(final Bundle data, final String name) {
		// An absent key returns null without building a Coordinate.
		return ((data != null) && (data.containsKey(name))) ? toLocation(data.getBundle(name)) : null;
	}

	public static Intent putLatLng(final Intent intent, final String name,
			final double latitude, final double longitude) {
		final Bundle bundle = toBundle(latitude, longitude);
		intent.putExtra(name, bundle);

		return intent;
	}

	public static Intent putLocation(final Intent intent, final String name, final LatLng2 location) {
		// A null location leaves the intent unchanged and adds no extra.
		return (location != null) ? putLatLng(intent, name, location.getLat(), location.getLng()) : intent;
	}

	public static Intent putQuery(final Intent intent, final String name, final Place query) {
		// A null query stores a null Bundle under the name, so the extra exists but reads back as
		// null.
		final Bundle bundle = queryToBundle(query);
		intent.putExtra(name, bundle);

		return intent;
	}

	public static Bundle toBundle(final double latitude, final double longitude) {
		final Bundle bundle = new Bundle();
		bundle.putDouble("com.talrelin.extra.LATITUDE", latitude);
		bundle.putDouble("com.talrelin.extra.LONGITUDE", longitude);

		return bundle;
	}

	public static Bundle putLatLng(Bundle bundle, final String name,
			final double latitude, final double longitude) {
		bundle.putBundle(name, toBundle(latitude, longitude));
		return bundle;
	}

	public static Bundle putQuery(final Bundle bundle, final String name, final Place query) {
		bundle.putBundle(name, queryToBundle(query));
		return bundle;
	}

	private static Bundle queryToBundle(final Place query) {
		final Bundle result;
		if (query == null) {
			result = null;
		} else {
			result = new Bundle();
			result.putString("com.talrelin.extra.QUERY", query.name);
			final LatLng2 location = query.location;
			if (location != null) {
				// The location is nested under its own key so toQuery can tell an absent location
				// from one at 0, 0.
				putLatLng(result, "com.talrelin.extra.LOCATION", location.getLat(),
						location.getLng());
			}
		}

		return result;
	}

	public static LatLng2 getPositionExtra(final Intent intent, final String name) {
		final LatLng2 result;
		// hasExtra is true even for a stored null Bundle; toPosition then returns null.
		if ((intent == null) || (!intent.hasExtra(name))) {
			result = null;
		} else {
			final Bundle data = intent.getBundleExtra(name);
			result = toPosition(data);
		}

		return result;
	}

	private static LatLng2 toPosition(final Bundle data) {
		final LatLng2 position;
		if (data == null) {
			position = null;
		} else {
			position = new LatLng2();
			position.setCoordinates(
					data.getDouble("com.talrelin.extra.LATITUDE", 0.),
					data.getDouble("com.talrelin.extra.LONGITUDE", 0.));
		}

		return position;
	}

	public static Place getQuery(Bundle extras, String name) {
		// extras must not be null, since the Bundle method is called on it directly.
		return toQuery(extras.getBundle(name));
	}

	public static Place getQueryExtra(final Intent intent, String name) {
		return toQuery(intent.getBundleExtra(name));
	}

	private static Place toQuery(final Bundle data) {
		final Place result;
		if (data == null) {
			result = null;
		} else {
			result = new Place();
			result.name = data.getString("com.talrelin.extra.QUERY");
			final LatLng2 location;
			if ((data == null) || (!data.containsKey("com.talrelin.extra.LOCATION"))) {
				location = null;
			} else {
				location = toPosition(data.getBundle("com.talrelin.extra.LOCATION"));
			}
			
			result.location = location;
		}

		return result;
	}
}
