/*
 * Checks the geometry helpers in plain JUnit, without Robolectric: polyline encoding and decoding,
 * the bearing, distance and order of LatLng2 points, headings along a Path, and colour strings.
 * Tolerances are used wherever floating point is involved.
 */
package com.talrelin.android.model;

import com.talrelin.android.util.ColorParser;
import com.talrelin.android.util.PolylineDecoder;
import com.talrelin.android.util.PolylineEncoder;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

public class GeometryTest {

	@Test
	public void polylinesRoundTripInTheStandardFormat() {
		// the format's published example
		final List<LatLng2> example = Arrays.asList(new LatLng2(38.5, -120.2),
				new LatLng2(40.7, -120.95), new LatLng2(43.252, -126.453));
		assertEquals("_p~iF~ps|U_ulLnnqC_mqNvxq`@", new PolylineEncoder(example).encode());
		final List<LatLng2> shape = Arrays.asList(new LatLng2(47.60103, 9.40101),
				new LatLng2(47.605, 9.408), new LatLng2(47.59, 9.39999));
		// The shape uses five decimals, the precision the encoded polyline format keeps, so
		// decoding gives back equal points.
		assertEquals(shape, PolylineDecoder.decode(new PolylineEncoder(shape).encode()));
	}

	@Test
	public void pointsMeasureBearingsDistancesAndOrder() {
		final LatLng2 origin = new LatLng2(47.6, 9.4);
		assertEquals(0, origin.bearingTo(new LatLng2(47.7, 9.4)), 1e-6);
		// Bearings are in degrees from north, positive to the east and negative to the west, so
		// due west is -90 rather than 270.
		assertEquals(90, origin.bearingTo(new LatLng2(47.6, 9.5)), 0.1);
		assertEquals(-90, LatLng2.parse("(47.6,9.4)").bearingTo(LatLng2.parse("(47.6,9.3)")), 0.1);
		// A tenth of a degree of latitude is about 11.1 km.
		assertEquals(11119.5, origin.distanceMetersTo(new LatLng2(47.7, 9.4)), 1);
		// the same point is 0 m away, also where rounding once gave NaN
		assertEquals(0, new LatLng2(40.4932, -73.7444).distanceMetersTo(new LatLng2(40.4932, -73.7444)), 1e-9);

		final LatLng2 a = new LatLng2(1, 2);
		final LatLng2 b = new LatLng2(2, 1);
		// compareTo must be antisymmetric, and the duplicates must collapse in the TreeSet, which
		// leaves (1, 2) ahead of (2, 1).
		assertEquals(-Integer.signum(a.compareTo(b)), Integer.signum(b.compareTo(a)));
		final TreeSet<LatLng2> set = new TreeSet<LatLng2>(Arrays.asList(a, b, new LatLng2(1, 2), new LatLng2(2, 1)));
		assertEquals(Arrays.asList(a, b), Arrays.asList(set.toArray()));
	}

	@Test
	public void pathSamplesHeadAlongTheirOwnSegment() {
		// east, then north: a point on the first stretch heads east, not along the whole track
		final Path track = new Path(Arrays.asList(new LatLng2(47.6, 9.4), new LatLng2(47.6, 9.5), new LatLng2(47.7, 9.5)));
		// A quarter of the way along, the point lies on the first, eastward segment.
		assertEquals(90, track.pointAt(0.25).bearingToNext, 0.1);
	}

	@Test
	public void colorsParseWithAndWithoutAlpha() {
		assertEquals(0xFF336699, ColorParser.parseColor("#336699"));
		assertEquals(0xFF336699, ColorParser.parseColor("#FF336699"));
		assertEquals(0x80336699, ColorParser.parseColor("80336699"));
		// Seven hex digits match neither form and give opaque black.
		assertEquals(0xFF000000, ColorParser.parseColor("336699A"));
	}
}
