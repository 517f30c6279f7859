package com.talrelin.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.maps.client.Coordinate;

import com.talrelin.android.IntentExtras;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.cache.Cache;
import com.talrelin.android.cache.ZonedCoordinatesCacheHolder;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.LocationRecord;
import com.talrelin.android.util.ListUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick a mock location. launch passes the first record of the MockLocation list in
 * the zoned coordinates cache as an intent extra. onNewIntent reads that extra and opens
 * PickLocationActivity there. onActivityResult stores a confirmed coordinate as the new single
 * entry of that list, so the next launch starts from it. The latitude and longitude are kept
 * across state saves.
 */
public class MockLocationActivity extends BaseActivity
{
	private double latitude;
	private double longitude;
	
	public static void launch(final Context context)
	{
		final Cache zcc = ZonedCoordinatesCacheHolder.getCache(context);
		final List list = zcc.getList("MockLocation");
		// With no stored record, the intent carries no location extra.
		final LocationRecord record = (LocationRecord)ListUtils.getOrNull(list, 0);
		
		final Intent i = new Intent(context, MockLocationActivity.class);
		
		if (record != null)
			IntentExtras.putLocation(i, "com.talrelin.extra.LOCATION", record.location);
		
		context.startActivity(i);
		
		Analytics.getInstance().trackTargetEvent("launch", "MockLocationActivity");
	}
	
	@Override
	protected final void restoreState(final Bundle savedInstanceState)
	{
		super.restoreState(savedInstanceState);
		
		latitude = savedInstanceState.getDouble("latitude");
		longitude = savedInstanceState.getDouble("longitude");
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		switch (requestCode)
		{
			// Only request code 1234 is handled here; any other code goes to the superclass.
			case 1234:
			{
				switch (resultCode)
				{
					case RESULT_OK:
					{
						final Coordinate c = IntentExtras.getLocationExtra(data, "com.talrelin.extra.LOCATION");
						
						// An OK result without a coordinate is treated like a cancel.
						if (c == null)
						{
							setResult(RESULT_CANCELED);
							finish();
							return;
						}

						final LocationRecord mockLoc = new LocationRecord();

						mockLoc.location = new LatLng2(c.latitude, c.longitude);
						
						final Cache cache = ZonedCoordinatesCacheHolder.getCache(this);
						
						cache.put(mockLoc);
						// The list is replaced, not appended to, so it only ever holds the latest
						// pick, and launch reads its first entry.
						cache.putList("MockLocation", Arrays.asList(new LocationRecord[] { mockLoc }));
						
						setResult(RESULT_OK);
						finish();
						break;
					}
					
					case RESULT_CANCELED:
						setResult(RESULT_CANCELED);
						finish();
						break;
				}
				break;
			}
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
	
	@Override
	protected void onNewIntent(final Intent intent)
	{
		super.onNewIntent(intent);
		
		// A missing extra defaults to 0, 0 as the picker's starting point.
		final LatLng2 start = IntentExtras.getPositionExtra(intent, "com.talrelin.extra.LOCATION");
		latitude = (start != null) ? start.getLat() : 0;
		longitude = (start != null) ? start.getLng() : 0;
		
		// Whatever the starting point, the picker opens, and its result comes back through
		// onActivityResult.
		PickLocationActivity.startPicker(this, latitude, longitude);
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		// Uses the same keys that restoreState reads.
		outState.putDouble("latitude", latitude);
		outState.putDouble("longitude", longitude);
	}
}
