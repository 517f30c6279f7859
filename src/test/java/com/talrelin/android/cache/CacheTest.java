/*
 * Tests the cache layers. The holders for tiles and zoned coordinates keep a memory layer over
 * files, so after clear a read falls back to disk, and a tile file older than maxAge is deleted
 * when read. The second test builds a LayeredCache from a MemoryCache and a FileCache directly and
 * checks lookup order, promotion of disk hits, removal and named lists.
 */
package com.talrelin.android.cache;

import android.content.Context;

import com.talrelin.android.AppComponent;
import com.talrelin.android.cache.file.FileCache;
import com.talrelin.android.model.Car;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.LocationRecord;
import com.talrelin.android.model.Place;
import com.talrelin.android.model.RouteGroup;
import com.talrelin.android.model.storage.codec.LabelledPointCodec;
import com.talrelin.android.transform.LabelExtractor;
import com.talrelin.android.util.IoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	@Test
	public void diskLayerKeepsEntriesAcrossARestartUntilTheyAreTooOld() {
		final Context app = RuntimeEnvironment.getApplication();
		// The group id is the cache key and, hashed, the file name.
		final RouteGroup group = new RouteGroup("N4760-E0940");
		final Departure2 stop = new Departure2();
		stop.stopId = "hv1";
		// Coordinates are stored as strings; after reading from disk they come back as a LatLng2
		// location.
		stop.latitude = "47.601";
		stop.longitude = "9.401";
		group.stops.add(stop);
		final Car car = new Car();
		car.vin = "ZH 1";
		car.latitude = 47.6;
		group.cars.add(car);
		TilesCacheHolder.getCache(app).put(group);
		final LocationRecord pin = new LocationRecord();
		pin.location = new LatLng2(47.6, 9.4);
		// as the mock location screen stores it: the entry, and a list naming it
		ZonedCoordinatesCacheHolder.getCache(app).put(pin);
		ZonedCoordinatesCacheHolder.getCache(app).putList("MockLocation", Arrays.asList(pin));

		// a restart drops the memory layers
		TilesCacheHolder.clear();
		ZonedCoordinatesCacheHolder.clear();
		final RouteGroup read = (RouteGroup) TilesCacheHolder.getCache(app).get("N4760-E0940");
		assertEquals("hv1", ((Departure2) read.stops.get(0)).stopId);
		assertEquals(new LatLng2(47.601, 9.401), ((Departure2) read.stops.get(0)).location);
		assertEquals("ZH 1", ((Car) read.cars.get(0)).vin);
		// Bike stations were never set, so none come back.
		assertNull(read.bikeStations);
		final List pins = ZonedCoordinatesCacheHolder.getCache(app).getList("MockLocation");
		assertEquals(pin.location, ((LocationRecord) pins.get(0)).location);

		// a tile older than five minutes is deleted when it is read
		TilesCacheHolder.clear();
		// The tile file lives at the cache directory, then sha1Base64 of "tiles", then sha1Base64
		// of the key.
		final File dir = new File(AppComponent.getInstance().clientSettings.getCacheFile(app),
				IoUtils.sha1Base64("tiles"));
		final File file = new File(dir, IoUtils.sha1Base64("N4760-E0940"));
		// Backdating by maxAge plus one second makes the entry too old, so the next get returns
		// null and removes the file.
		assertTrue(file.setLastModified(System.currentTimeMillis() - TilesCacheHolder.maxAge - 1000));
		assertNull(TilesCacheHolder.getCache(app).get("N4760-E0940"));
		assertFalse(file.exists());
	}

	@Test
	public void layeredCacheReadsMemoryFirstAndPromotesDiskHits() {
		final File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "places");
		// An age limit of Long.MAX_VALUE keeps disk entries from expiring during this test.
		final FileCache disk = new FileCache(dir, new LabelledPointCodec(), new LabelExtractor(), Long.MAX_VALUE);
		final Place home = new Place("Home", new LatLng2(47.6, 9.4), "Harbour Gate 1");
		final Place work = new Place("Work", null, "Old Mill 3");
		// Written through a first LayeredCache; the second starts with an empty memory layer, so
		// reads reach disk.
		new LayeredCache(new MemoryCache(new LabelExtractor()), disk).putAll(Arrays.asList(home, work));

		final MemoryCache memory = new MemoryCache(new LabelExtractor());
		final LayeredCache cache = new LayeredCache(memory, disk);
		final Place read = (Place) cache.get("Work");
		assertEquals("Old Mill 3", read.address);
		assertNull(read.location);
		// A disk hit is copied into memory.
		assertEquals(read, memory.get("Work"));
		// disk lists and filters every entry, even when memory holds fewer
		assertEquals(2, cache.filter(o -> o instanceof Place).size());
		assertEquals(2, cache.values().size());
		memory.clear();
		assertEquals(2, cache.values().size());
		// values reads every entry from disk and puts them back into memory, so Home is there
		// again after the clear.
		assertEquals(home.location, ((Place) memory.get("Home")).location);

		cache.remove(home);
		// remove deletes the entry from both layers.
		assertNull(memory.get("Home"));
		assertNull(disk.get("Home"));

		// clearing drops the named lists along with the entries
		cache.putList("Pinned", Arrays.asList(work));
		assertEquals(1, cache.getList("Pinned").size());
		cache.clear();
		assertNull(cache.getList("Pinned"));
	}
}
