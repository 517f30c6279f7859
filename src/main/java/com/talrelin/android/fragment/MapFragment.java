/*
 * Shows a Google map inside a fragment and draws markers for transit departures, cars, bike
 * stations and transit stops, as well as route polylines, and moves the camera over them.
 * Lifecycle calls are forwarded to mapHolder, and setupMap registers this fragment for click,
 * long-click, camera and info-window events. Markers are created through addMarker, which records
 * them in markers, while markerData links each marker id to its model object so that
 * onInfoWindowClick can cache a car or launch a bookmark. Camera moves pass through
 * applyCameraUpdate, which keeps a failed update in pendingCameraUpdate for onCameraChange to
 * retry. The view stays invisible until revealMap sets mapReady, and mapReady also gates the
 * viewport reports sent to an activity that implements MapViewportListener.
 */
package com.talrelin.android.fragment;

import app.maps.client.Bounds;
import app.maps.client.Coordinate;
import app.maps.client.Leg;
import app.maps.client.Polyline;
import app.maps.client.Route;
import app.maps.client.Step;
import app.maps.client.TimeValue;
import app.maps.client.TransitDetails;
import app.maps.client.TransitLine;
import app.maps.client.TransitStop;
import app.maps.client.TravelMode;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.talrelin.android.R;
import com.talrelin.android.cache.Cache;
import com.talrelin.android.cache.CarsCacheHolder;
import com.talrelin.android.drawable.LabelDrawable;
import com.talrelin.android.drawable.MarkerIcons;
import com.talrelin.android.listener.LocationCallback;
import com.talrelin.android.listener.LocationProvider;
import com.talrelin.android.model.BikeStation;
import com.talrelin.android.model.Bookmark;
import com.talrelin.android.model.Car;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Suggestible;
import com.talrelin.android.model.visitor.KeyResolver;
import com.talrelin.android.provider.MapDelegate;
import com.talrelin.android.util.ColorParser;
import com.talrelin.android.util.IoUtils;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.util.Logger;
import com.talrelin.android.util.PolylineDecoder;
import com.talrelin.android.view.MapViewHolder;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MapFragment extends BaseFragment implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMapClickListener,
		GoogleMap.OnMapLongClickListener, GoogleMap.OnInfoWindowClickListener, LocationCallback {
	protected static final Logger logger = new Logger("MapFragment");
	/**
	 * Returns the hosting activity only when it implements MapViewportListener, and null
	 * otherwise, so callers must check for null before reporting camera, centre or click changes.
	 */
	private MapViewportListener getListener() {
		final Activity activity = getActivity();
		if (activity instanceof MapViewportListener) {
			return (MapViewportListener) activity;
		}
		return null;
	}
	/**
	 * Every marker added through addMarker, kept so visibility toggling and out-of-view pruning
	 * can reach them; markerData maps the value of marker.getId() to the model object behind the
	 * marker.
	 */
	private final List markers = new ArrayList(); 
	/**
	 * Only addPlaceMarker, addCarMarker, addBikeStationMarker and addStopMarker fill this map;
	 * markers made straight through addMarker, such as the coloured circles in showMarkers, have
	 * no entry, so clicking their info window does nothing.
	 */
	private final Map markerData = new HashMap();
	/**
	 * The saved value is restored in onCreate, and auto-hide flips it at zoom 13.
	 */
	private boolean markersVisible = true;
	/**
	 * Set by enableAutoHide and kept across recreation under the "auto_hide" key.
	 */
	private boolean autoHide = false;
	private final MapDelegate mapHolder = new MapViewHolder();
	/**
	 * Keyed by drawable resource id, this caches the rendered Bitmap so that addDrawableMarker
	 * draws each marker drawable only once for the life of the fragment.
	 */
	private final SparseArray bitmapCache = new SparseArray();
	protected com.google.android.gms.maps.model.Circle mapOverlay;
	/**
	 * A camera update that moveCamera rejected with IllegalStateException. While it is non-null,
	 * onCameraChange only retries it and skips the listener report and the auto-hide check.
	 */
	private CameraUpdate pendingCameraUpdate;
	private boolean mapsAvailable;
	/**
	 * Stays false until revealMap runs, after the first focused move or bounds fit. Until then the
	 * view is invisible and no camera changes are reported to the listener.
	 */
	private boolean mapReady;
	/**
	 * Called from both onAttach and onViewCreated. When getMap still returns null it does nothing,
	 * so only a call made after the map exists turns on the my-location layer, hides the zoom
	 * controls and registers the four listeners.
	 */
	private void setupMap() {
		final GoogleMap map = getMap();
		if (map != null) {
			UiSettings settings = map.getUiSettings();
			map.setMyLocationEnabled(true);
			settings.setZoomControlsEnabled(false);
			settings.setMyLocationButtonEnabled(true);
			map.setOnMapLongClickListener(this);
			map.setOnMapClickListener(this);
			map.setOnCameraChangeListener(this);
			map.setOnInfoWindowClickListener(this);
		}
	}
	/**
	 * There is no matching disable; once set, the flag stays on unless a saved state restores
	 * false.
	 */
	public final void enableAutoHide() {
		autoHide = true;
	}
	public final GoogleMap getMap() {
		return mapHolder.getMap();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// For a status the library reports as user-resolvable, its error dialog is shown.
		final int status = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		// Only a SUCCESS status counts as available; each other status, whether recoverable or
		// not, leaves this false.
		mapsAvailable = (status == ConnectionResult.SUCCESS);
		if (status != ConnectionResult.SUCCESS) {
			if (com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(status)) {
				if (activity instanceof Activity) {
					com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(status, activity, 0).show();
				}
			}
		}
		// The holder is attached before setupMap, so that getMap can return the holder's map if it
		// has one.
		mapHolder.attachFragment(this);
		// Asks for a location with this fragment as the callback; the answer comes back through
		// onLocation or onLocationUnavailable.
		LocationProvider.requestLocation(activity, this);
		setupMap();
	}
	@Override
	public final void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		mapHolder.onCreate(savedState);
		if (savedState != null) {
			// Reads the keys written in onSaveInstanceState; with no saved state, the field
			// defaults stay (auto-hide off, markers visible).
			autoHide = savedState.getBoolean("auto_hide");
			markersVisible = savedState.getBoolean("markers_visible");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		// Picks the map layout only when Play services report SUCCESS, and otherwise a layout with
		// no map.
		return inflater.inflate(isPlayServicesAvailable(container.getContext()) ? R.layout.map : R.layout.map_unavailable, container, false);
	}
	@Override
	public void onViewCreated(final View view, final Bundle savedState) {
		super.onViewCreated(view, savedState);
		mapHolder.onViewCreated(view);
		setupMap();
		// Hides the view until the first camera fit or focus calls revealMap, unless Play services
		// are missing, in which case it is shown at once.
		updateVisibility(view);
	}
	/**
	 * Draws the legs from last to first, so the selected leg's camera move and marker focus are
	 * applied after the others. Each leg's nested steps in leg.steps are drawn first with no
	 * selection. Unselected legs get half opacity: 0x80FFFFFF & color keeps the RGB and clears the
	 * top alpha bit, so 0xFF336699 becomes 0x80336699. Walking legs are always grey. When
	 * selectedOnly is set, the selected leg's arrival-stop marker is focused; otherwise its
	 * departure-stop marker is.
	 */
	private void drawRoute(final List legs,
			final int selectedIndex, final boolean selectedOnly) {
		if (legs != null) {
			for (int legIndex = legs.size() - 1; legIndex >= 0; legIndex--) {
				final Step leg = (Step) legs.get(legIndex);
				final boolean selected = (legIndex == selectedIndex);
				if (leg != null) {
					// Nested steps are drawn before their parent leg with selectedIndex -1, so
					// none of them counts as selected and all are drawn at half opacity.
					drawRoute(leg.steps, -1, false);
					int color = Color.BLACK;
					if (leg.transitDetails != null) {
						if (leg.transitDetails.line != null) {
							if (leg.transitDetails.line.color != null) {
								// A transit line colour replaces the default black only when every
								// link from transitDetails down to line.color is present.
								color = ColorParser.parseColor(leg.transitDetails.line.color);
							}
						}
					}
					if (TravelMode.WALKING.equals(leg.travelMode)) {
						color = 0xFF808080;
					}
					// For example, selected keeps 0xFF336699, and unselected gives 0x80336699. A
					// grey walking leg becomes 0x80808080 when unselected.
					final int lineColor = selected ? color : 0x80FFFFFF & color;
					if (leg.polyline != null) {
						final Polyline polyline  = leg.polyline;
						final List decoded = PolylineDecoder.decode(polyline.points);
						// Both zoomOnPaint and animate follow the selected flag, so only the
						// selected leg fits the camera to its own path, with animation.
						drawPolyline(decoded, lineColor, selected, true);
					}
					final GoogleMap map = getMap();
					if (map != null) {
						if (leg != null) {
							if (selected) {
								if (leg.startLocation != null) {
									if (leg.startLocation.location != null) {
										final CameraUpdate cameraUpdate = cameraForLeg(leg);
										if (cameraUpdate != null) {
											applyCameraUpdate(map, cameraUpdate, true);
										}
									}
								}
							}
							if (leg.transitDetails != null) {
								if (leg.transitDetails.arrivalStop != null) {
									final String stopSummary = describeStop(leg.transitDetails, true);
									// Stop markers use the unfaded colour even for unselected
									// legs, and their model object is stored in markerData by
									// addStopMarker.
									final Marker marker = addStopMarker(color, leg.transitDetails.arrivalStop, stopSummary);
									if (marker != null) {
										if (selected) {
											if (selectedOnly) {
												marker.showInfoWindow();
											}
										}
									}
								}
								if (leg.transitDetails.departureStop != null) {
									final String stopSummary = describeStop(leg.transitDetails, false);
									final Marker marker = addStopMarker(color, leg.transitDetails.departureStop, stopSummary);
									if (marker != null) {
										if (selected) {
											if (!selectedOnly) {
												marker.showInfoWindow();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	@Override
	public void onCameraChange(final CameraPosition cameraPosition) {
		if (pendingCameraUpdate != null) {
			// retry the camera update deferred by applyCameraUpdate; it stays pending if this fails
			try {
				final CameraUpdate cameraUpdate = pendingCameraUpdate;
				final GoogleMap map = getMap();
				map.moveCamera(cameraUpdate);
				pendingCameraUpdate = null;
			} catch (Throwable t) {
			}
		} else {
			final MapViewportListener listener = getListener();
			// Viewport changes are reported only after revealMap, so camera moves made while the
			// map is still hidden do not reach the listener.
			if (mapReady) {
				if (listener != null) {
					listener.onCameraChanged(
							cameraPosition.target.latitude, // lat
							cameraPosition.target.longitude, // lng
							cameraPosition.zoom, // zoom
							getVisibleBounds());
				}
			}
			final float zoom = cameraPosition.zoom;
			if (autoHide) {
				if (markersVisible) {
					// Example: with markers visible, a zoom of 12.5 hides them. The second check
					// then sees 12.5 < 13 and leaves them hidden, and a later zoom of 13.0 shows
					// them again.
					if (zoom < 13) {
						markersVisible = false;
						setMarkersVisible(markersVisible);
					}
				}
				if (!markersVisible) {
					if (zoom >= 13) {
						markersVisible = true;
						setMarkersVisible(markersVisible);
					}
				}
			}
		}
	}
	@Override
	public final void onMapClick(final LatLng latLng) {
		// A tap reports its point as the new centre to the activity and does not move the camera
		// itself.
		final MapViewportListener listener = getListener();
		if (listener != null) {
			listener.onCenterChanged(latLng.latitude, latLng.longitude);
		}
	}
	@Override
	public final void onMapLongClick(final LatLng latLng) {
		logger.debug("#onMapLongClick %s", latLng);
	}
	@Override
	public final void onInfoWindowClick(final Marker marker) {
		final FragmentActivity activity = getActivity();
		// A null result here means the marker has no recorded model object, and neither branch
		// below runs.
		final Object data = markerData.get(marker.getId());
		if (data instanceof Car) {
			final Car car = (Car) data;
			final Cache cache = CarsCacheHolder.getCache(activity);
			// A Car is added to the car cache only when the cache does not already hold it.
			if (!cache.contains(car)) {
				cache.put(car);
			}
		}
		if (data instanceof Suggestible) {
			final Bookmark bookmark = ((Suggestible) data).toSuggestion();
			// The bookmark is launched only when it can resolve against the activity.
			if (bookmark.canResolve(activity)) {
				bookmark.launch(activity);
			}
		}
	}
	/**
	 * Applies to tracked markers only; polylines and markers not held in markers are unaffected.
	 */
	private void setMarkersVisible(final boolean markersVisible) {
		for (int i = 0; i < markers.size(); i++) {
			final Marker marker = (Marker) markers.get(i);
			marker.setVisible(markersVisible);
		}
	}
	public final void removeMarkersOutside() {
		// When the visible bounds are unavailable (no map, projection or region), every tracked
		// marker fails the contains check and is removed.
		final LatLngBounds bounds = getVisibleBounds();
		for (int i = 0; i < markers.size(); i++) {
			final Marker marker = (Marker) markers.get(i);
			if (bounds != null) {
				if (bounds.contains(marker.getPosition())) {
					continue;
				}
			}
			markerData.remove(marker.getId());
			marker.remove();
			markers.remove(i);
			// Stepping the index back after removal keeps the loop from skipping the element that
			// shifted into slot i. For example, in [A, B, C] with B outside, removing index 1
			// moves C there, and i-- makes the next pass read it.
			i--;
		}
	}
	public final void clearMarkers() {
		final GoogleMap map = getMap();
		if (map != null) {
			// GoogleMap.clear removes polylines and other drawn shapes as well as markers, so this
			// also erases any route drawn earlier.
			map.clear();
		}
		// Emptied even without a map, so the lists never point at markers that are gone from the
		// map.
		markers.clear();
		markerData.clear();
	}
	private void updateVisibility(View view) {
		if (view != null) {
			// INVISIBLE rather than GONE, so the view keeps its layout space while the map loads.
			if (!mapReady && isPlayServicesAvailable(view.getContext())) {
				view.setVisibility(View.INVISIBLE); // invisible until map ready
			} else {
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void onResume() {
		super.onResume();
		mapHolder.onResume();
	}
	@Override
	public void onLocation(Location location) {
		if (location != null) {
			// Location.getAccuracy is in metres and is passed as the radius, and the work is
			// posted through runOnActivity.
			postCameraMove(location.getLatitude(), location.getLongitude(), location.getAccuracy());
		}
	}
	public final void moveCameraToLocation(Location location) {
		// Fixed zoom 17 with no animation; the call also opens the info window of a marker at that
		// spot and reveals the map.
		moveCameraAndFocus(
				location.getLatitude(),
				location.getLongitude(),
				17,
				false);
	}
	@Override
	public final void onLocationUnavailable() {
		runOnActivity(new LocationUnavailableRunnable(this));
	}
	@Override
	public final void onPause() {
		super.onPause();
		mapHolder.onPause();
	}
	@Override
	public final void onDestroy() {
		super.onDestroy();
		mapHolder.onDestroy();
	}
	/**
	 * Returns null when any link in step.startLocation.location is missing; the NullPointerException stands in for
	 * the null checks.
	 */
	private static CameraUpdate cameraForLeg(final Step step) {
		CameraUpdate cameraUpdate = null;
		try {
			// A null startLocation or location throws here, and the catch turns that into a null
			// update.
			cameraUpdate = cameraUpdateAt(new LatLng(step.startLocation.location.latitude, step.startLocation.location.longitude));
		} catch (NullPointerException e) {
		}
		return cameraUpdate;
	}
	public final void showMarkers(final Collection collection) {
		if (!ListUtils.isNullOrEmpty(collection)) {
			// Positions are deduplicated by exact LatLng equality, so only the first departure at
			// a given coordinate gets a marker.
			final Set positions = new HashSet();
			final Iterator i = collection.iterator();
			while (i.hasNext()) {
				final Departure2 data = (Departure2) i.next();
				if (data != null) {
					// Latitude and longitude are strings; a value that is not a number throws
					// NumberFormatException out of this method.
					final LatLng latLng = new LatLng(Double.parseDouble(data.latitude), Double.parseDouble(data.longitude));
					if (!positions.contains(latLng)) {
						if (data != null) {
							final double lat = Double.parseDouble(data.latitude);
							final double lng = Double.parseDouble(data.longitude);
							if (data.parent != null) {
								// OR-ing 0xFF000000 forces full opacity, so a parent colour of
								// 0x336699 becomes 0xFF336699.
								final BitmapDescriptor icon = MarkerIcons.createCircleMarker(getResources(), 0xFF000000 | data.parent.color);
								final String title = data.stopName;
								final String snippet = data.headsign;
								addMarker(icon, lat, lng, title, snippet);
							} else {
								addPlaceMarker(data);
							}
						}
						positions.add(latLng);
					}
				}
			}
			final Bounds bounds = boundsOf(positions);
			// Fits the camera without animation to all distinct positions. For an empty collection
			// this line is never reached.
			zoomToRouteBounds(bounds, false);
		}
	}
	private static CameraUpdate cameraUpdateAt(final LatLng latLng) {
		CameraUpdate cameraUpdate = null;
		try {
			// Any Throwable from the factory yields null, and applyCameraUpdate skips a null
			// update.
			cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
		} catch (Throwable t) {
		}
		return cameraUpdate;
	}
	/**
	 * The arrival label pairs arrivalTime with "arrives" and the departure label pairs
	 * departureTime with "departs"; the words are kept as written.
	 */
	private static String describeStop(final TransitDetails stopDetail,
			final boolean arrival) {
		if (arrival) {
			return formatStopLabel(stopDetail.line, stopDetail.arrivalTime, "arrives");
		} else {
			return formatStopLabel(stopDetail.line, stopDetail.departureTime, "departs");
		}
	}
	private static String formatStopLabel(final TransitLine line, final TimeValue timeValue,
			final String verb) {
		// The time value must be non-null. For example, key "U2" with time text "10:15" gives "U2
		// departs at 10:15".
		return String.format("%s %s at %s", KeyResolver.keyOf(line), verb, timeValue.text);
	}
	/**
	 * As with cameraUpdateAt, a failing factory call turns into null instead of an exception.
	 */
	private static CameraUpdate zoomCameraUpdate(LatLng center, final float zoom) {
		CameraUpdate cameraUpdate = null;
		try {
			cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, zoom);
		} catch (Throwable t) {
		}
		return cameraUpdate;
	}
	/**
	 * The margin is padding in pixels around the bounds, taken from R.dimen.space_normal by the
	 * caller.
	 */
	private static CameraUpdate boundsCameraUpdate(LatLngBounds bounds, final int margin) {
		CameraUpdate cameraUpdate = null;
		try {
			cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, margin);
		} catch (Throwable t) {
		}
		return cameraUpdate;
	}
	private static CameraUpdate cameraUpdateFor(final CameraPosition cameraPosition) {
		CameraUpdate cameraUpdate = null;
		try {
			cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
		} catch (Throwable t) {
		}
		return cameraUpdate;
	}
	/**
	 * Builds bounds from points: northeast holds the maximum latitude and longitude and
	 * southwest the minimum. Null points are skipped. For an empty or null collection
	 * both corners stay null, and zoomToRouteBounds then does nothing.
	 */
	private static Bounds boundsOf(final Collection points) {
		final Bounds bounds = new Bounds();
		if (!ListUtils.isNullOrEmpty(points)) {
			final Iterator iterator = points.iterator();
			while (iterator.hasNext()) {
				final LatLng latLng = (LatLng) iterator.next();
				if (latLng != null) {
					if (bounds.northeast == null) {
						// The first non-null point seeds both corners, and later points only push
						// each corner outward, one coordinate at a time.
						bounds.northeast = new Coordinate(latLng.latitude, latLng.longitude);
					} else {
						if (bounds.northeast.latitude < latLng.latitude) {
							bounds.northeast.latitude = latLng.latitude;
						}
						if (bounds.northeast.longitude < latLng.longitude) {
							bounds.northeast.longitude = latLng.longitude;
						}
					}
					if (bounds.southwest == null) {
						bounds.southwest = new Coordinate(latLng.latitude, latLng.longitude);
					} else {
						if (bounds.southwest.latitude > latLng.latitude) {
							bounds.southwest.latitude = latLng.latitude;
						}
						if (bounds.southwest.longitude > latLng.longitude) {
							bounds.southwest.longitude = latLng.longitude;
						}
					}
				}
			}
		}
		return bounds;
	}
	public final void centerOnLocation(Location location) {
		if (location != null) {
			postCameraMove(location.getLatitude(), location.getLongitude(), location.getAccuracy());
		}
	}
	/**
	 * Keeps the current zoom and tilt, and sets the bearing from point.bearingToNext. Nothing
	 * happens when there is no map or camera position.
	 */
	public final void centerOnPoint(LatLng2 point) {
		final GoogleMap map = getMap();
		if (map != null) {
			final CameraPosition cameraPosition = map.getCameraPosition();
			if (cameraPosition != null) {
				final float zoom = cameraPosition.zoom;
				final float tilt = cameraPosition.tilt;
				moveCameraTo(point.getLat(), point.getLng(), zoom, tilt, Double.valueOf(point.bearingToNext).floatValue());
			}
		}
	}
	public final void moveCameraToPoint(final LatLng2 point, final float zoom) {
		moveCameraAndFocus(point.getLat(), point.getLng(), zoom, false);
	}
	private void moveCameraTo(final double lat, final double lng,
			final float zoom, final float tilt, final float bearing) {
		CameraPosition cameraPosition = new CameraPosition(new LatLng(lat, lng), zoom, tilt, bearing);
		// Does not reveal the map or focus a marker, unlike moveCameraAndFocus.
		applyCameraUpdate(getMap(), cameraUpdateFor(cameraPosition), false);
	}
	public final void animateTo(final double lat, final double lng) {
		// A zoom of 0 keeps the current zoom, so this only pans, with animation.
		moveCameraAndFocus(lat, lng, 0.0F, true);
	}
	public final void moveCameraAndFocus(final double lat, final double lng,
			final float zoom, final boolean animate) {
		final GoogleMap map = getMap();
		if (map != null) {
			final LatLng latLng = new LatLng(lat, lng);
			// a zoom of 0 keeps the current zoom level
			final CameraUpdate cameraUpdate = zoomCameraUpdate(latLng, (zoom == 0) ? map.getCameraPosition().zoom : zoom);
			applyCameraUpdate(map, cameraUpdate, animate);
			final LatLng2 center = new LatLng2(latLng.latitude, latLng.longitude);
			// Opens the info window of the first tracked marker within 0.001 of the target, as
			// measured by distanceKmTo, and stops there.
			final Iterator i = markers.iterator();
			while (i.hasNext()) {
				final Marker marker = (Marker) i.next();
				final LatLng position = marker.getPosition();
				final LatLng2 m = new LatLng2(position.latitude, position.longitude);
				final double distKm = center.distanceKmTo(m);
				if (distKm <= 0.001) {
					marker.showInfoWindow();
					break;
				}
			}
			// Reveals the map even when the camera update was null or deferred.
			revealMap();
		}
	}
	private void postCameraMove(final double lat, final double lng,
			final double radius) {
		// Location updates go through the activity instead of touching the map directly from the
		// callback.
		final RadiusCircleRunnable runnable = new RadiusCircleRunnable(this, lat, lng, radius);
		runOnActivity(runnable);
	}
	/**
	 * When animate is set, animateCamera is tried first and moveCamera is the fallback. If moveCamera throws
	 * IllegalStateException, the update is kept for retry in the camera change callback.
	 */
	private void applyCameraUpdate(final GoogleMap map, final CameraUpdate cameraUpdate, final boolean animate) {
		if (cameraUpdate != null) {
			if (animate) {
				try {
					map.animateCamera(cameraUpdate);
					// A successful animation returns, so moveCamera is not also called.
					return;
				} catch (IllegalStateException e) {
				}
			}
			try {
				map.moveCamera(cameraUpdate);
			} catch (IllegalStateException e) {
				logger.warn(e, "#moveCamera");
				pendingCameraUpdate = cameraUpdate;
			}
		}
	}
	public static boolean isPlayServicesAvailable(final Context context) {
		return (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS);
	}
	/**
	 * The marker has no snippet, and its model object is recorded so that an info-window click can
	 * reach it.
	 */
	public final Marker addPlaceMarker(final Departure2 data) {
		Marker marker = null;
		if (data != null) {
			final double lat = Double.parseDouble(data.latitude);
			final double lng = Double.parseDouble(data.longitude);
			final BitmapDescriptor icon = createIconFile(data);
			marker = addMarker(icon, lat, lng, data.stopName, null);
			if (marker != null) {
				markerData.put(marker.getId(), data);
			}
		}
		return marker;
	}
	private BitmapDescriptor createIconFile(final Departure2 data) {
		BitmapDescriptor icon = null;
		if (data != null) {
			final File dir = getActivity().getCacheDir();
			// The folder and file names are SHA-1 Base64 hashes of a fixed string and of the route
			// id, so every departure with the same routeId shares one icon file.
			final File cacheDir = new File(dir, IoUtils.sha1Base64("MapMarker"));
			cacheDir.mkdirs();
			final File imageFile = new File(cacheDir, IoUtils.sha1Base64(data.routeId));
			// The icon is rendered only when its file is missing. After that, the file is reused
			// whatever the other fields of later departures are.
			if (!imageFile.exists()) {
				final Resources resources = getResources();
				if (resources == null) {
					// Returns before anything is written, so a later call can still render the
					// file.
					return null;
				}
				Drawable drawable;
				Bitmap bitmap;
				drawable = new LabelDrawable(resources, data);
				bitmap = drawableToBitmap(drawable);
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(imageFile, false);
					// PNG is lossless, so the quality value 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				} catch (IOException e) {
				} finally {
					// Closes the stream whether or not compress succeeded; an IOException from
					// opening the file is swallowed.
					IoUtils.closeAll(new Closeable[]{fos});
				}
			}
			icon = MarkerIcons.fromFile(imageFile);
		}
		return icon;
	}
	/**
	 * Records the marker in markers only; each caller that needs click handling must also put its
	 * model object into markerData.
	 */
	private Marker addMarker(
			final BitmapDescriptor icon, final double lat,
			final double lng, final String title,
			final String snippet) {
		final GoogleMap googleMap = getMap();
		Marker marker = null;
		if (googleMap != null) {
			final MarkerOptions options = new MarkerOptions();
			// With a null icon, the map draws its default marker.
			if (icon != null) {
				options.icon(icon);
			}
			options.position(new LatLng(lat, lng));
			options.title(title);
			if (snippet != null) {
				options.snippet(snippet);
			}
			marker = googleMap.addMarker(options);
			if (marker != null) {
				markers.add(marker);
			}
		}
		return marker;
	}
	public final Marker addAndShowMarker(final Departure2 data) {
		final Marker marker = addPlaceMarker(data);
		if (marker != null) {
			marker.showInfoWindow();
		}
		return marker;
	}
	public final Marker addCarMarker(final Car data) {
		Marker marker = null;
		if (data != null) {
			final String title = data.name;
			// A null Locale applies no localisation. For example, interior fine, exterior not,
			// fuel 42 gives "Int ✓ Ext ✗ ⛽ 42%".
			final String snippet = String.format((Locale) null, "Int %s Ext %s \u26FD %d%%",
					data.isInteriorOk() ? "\u2713" : "\u2717",
					data.isExteriorOk() ? "\u2713" : "\u2717",
					data.fuelLevel);
			final double lat = data.latitude;
			final double lng = data.longitude;
			// Booked cars get the reserved marker drawable.
			final int drawableId = data.hasBooking() ? R.drawable.map_marker_car_reserved : R.drawable.map_marker_car;
			marker = addDrawableMarker(drawableId, lat, lng, title, snippet);
			if (marker != null) {
				markerData.put(marker.getId(), data);
			}
		}
		return marker;
	}
	public final Marker addBikeStationMarker(final BikeStation data) {
		Marker marker = null;
		if (data != null) {
			// For example, 3 bikes and 5 docks give the title "3 bikes, 5 racks"; there is no
			// snippet.
			final String title = String.format((Locale) null,
					"%d bikes, %d racks", data.bikesAvailable, data.docksAvailable);
			final String snippet = null;
			final double lat = data.latitude;
			final double lng = data.longitude;
			final int drawableId = R.drawable.map_marker_bike_station;
			marker = addDrawableMarker(drawableId, lat, lng, title, snippet);
			if (marker != null) {
				markerData.put(marker.getId(), data);
			}
		}
		return marker;
	}
	private Marker addDrawableMarker(
			final int drawableId,
			final double lat, final double lng,
			final String title, final String snippet) {
		Bitmap bitmap = (Bitmap) bitmapCache.get(drawableId);
		if (bitmap == null) {
			final Drawable drawable = getResources().getDrawable(drawableId);
			bitmap = drawableToBitmap(drawable);
			// A null bitmap is not cached, so the next call tries the drawable again.
			if (bitmap != null) {
				bitmapCache.put(drawableId, bitmap);
			}
		}
		final BitmapDescriptor icon = MarkerIcons.fromBitmap(bitmap);
		return addMarker(icon, lat, lng, title, snippet);
	}
	private Marker addStopMarker(
			final int color,
			final TransitStop stopData, final String snippet) {
		Marker marker = null;
		if (stopData != null) {
			if (stopData.location != null) {
				// Each call builds a fresh circle icon in the line colour; these icons are not
				// cached like the drawable ones.
				final BitmapDescriptor icon = MarkerIcons.createCircleMarker(getResources(), color);
				final String title = stopData.name;
				final double lat = stopData.location.latitude;
				final double lng = stopData.location.longitude;
				marker = addMarker(icon, lat, lng, title, snippet);
				if (marker != null) {
					markerData.put(marker.getId(), stopData);
				}
			}
		}
		return marker;
	}
	private Bitmap drawableToBitmap(final Drawable drawable) {
		Bitmap bitmap;
		if (drawable == null) {
			bitmap = null;
		} else {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			// Drawables with no intrinsic size, which report -1, fall back to the marker dimension
			// resources.
			if (width <= 0) {
				width = getResources().getDimensionPixelSize(R.dimen.map_marker_width);
			}
			if (height <= 0) {
				height = getResources().getDimensionPixelSize(R.dimen.map_marker_height);
			}
			// ARGB_8888 keeps the alpha channel, so transparent areas of the drawable stay
			// transparent on the map.
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, width, height);
			final Canvas canvas = new Canvas(bitmap);
			drawable.draw(canvas);
		}
		return bitmap;
	}
	public final void drawPolyline(final List path, final int strokeColor,
			final boolean zoomOnPaint, final boolean animate) {
		final GoogleMap googleMap = getMap();
		if (googleMap != null) {
			final PolylineOptions options = new PolylineOptions();
			// Geodesic segments follow the great circle between points instead of straight lines
			// on screen.
			options.geodesic(true);
			options.color(strokeColor);
			options.width(getResources().getDimension(R.dimen.stroke_xxthick));
			List rawPath = null;
			if (path != null) {
				rawPath = new ArrayList();
				final Iterator i = path.iterator();
				while (i.hasNext()) {
					// The path elements must be LatLng2; each one is converted to a map LatLng in
					// order.
					final LatLng2 point = (LatLng2) i.next();
					rawPath.add(new LatLng(point.getLat(), point.getLng()));
				}
			}
			options.addAll(rawPath);
			googleMap.addPolyline(options);
			if (zoomOnPaint) {
				// Fits the camera to the bounds of the converted path; an empty path leaves the
				// corners null and nothing moves.
				zoomToRouteBounds(boundsOf(rawPath), animate);
			}
		}
	}
	private void zoomToRouteBounds(final Bounds bounds, final boolean animate) {
		final GoogleMap map = getMap();
		if (map != null) {
			if (bounds != null) {
				if (bounds.northeast != null) {
					if (bounds.southwest != null) {
						LatLng northEastBound = new LatLng(bounds.northeast.latitude, bounds.northeast.longitude);
						LatLng southWestBound = new LatLng(bounds.southwest.latitude, bounds.southwest.longitude);
						// LatLngBounds takes the south-west corner first, which is southwest from
						// boundsOf.
						LatLngBounds latLngBounds = new LatLngBounds(southWestBound, northEastBound);
						// The padding is a pixel size taken from R.dimen.space_normal.
						CameraUpdate cameraUpdate = boundsCameraUpdate(latLngBounds,
								getResources().getDimensionPixelSize(R.dimen.space_normal));
						applyCameraUpdate(map, cameraUpdate, animate);
						// Runs only when both corners exist, so a route with missing bounds leaves
						// the map hidden if nothing else has revealed it.
						revealMap();
					}
				}
			}
		}
	}
	public final void showRouteSegments(final List legs,
			final int selectedIndex, final boolean selectedOnly) {
		// Clearing first removes the previous route's polylines and markers, so only the new legs
		// remain.
		clearMarkers();
		drawRoute(legs, selectedIndex, selectedOnly);
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapHolder.onLowMemory();
	}
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The holder saves its own state before the two flags are added.
		mapHolder.onSaveInstanceState(outState);
		outState.putBoolean("auto_hide", autoHide);
		outState.putBoolean("markers_visible", markersVisible);
	}
	private void revealMap() {
		// Once set, mapReady is never cleared in this class, so the view stays visible from then
		// on.
		mapReady = true;
		updateVisibility(getView());
	}
	/**
	 * Returns null when the map, its projection or the visible region is missing;
	 * removeMarkersOutside relies on that case.
	 */
	public final LatLngBounds getVisibleBounds() {
		GoogleMap map = getMap();
		if (map != null) {
			Projection projection = map.getProjection();
			if (projection != null) {
				VisibleRegion visibleRegion = projection.getVisibleRegion();
				if (visibleRegion != null) {
					return visibleRegion.latLngBounds;
				}
			}
		}
		return null;
	}
	/**
	 * Tilts the camera to zoom 18 and 60 degrees, then centres it on the start of the first step of
	 * the first leg. When any of those is missing, it falls back to the route's bounds in route.bounds.
	 * Then every leg's steps are drawn with index 0 selected.
	 */
	public final void showRoute(Route route) {
		if (route != null) {
			boolean zoomToBounds = false;
			try {
				// The first move sets tilt 60. The centring move after it uses a zoom-only update,
				// whose effect on tilt depends on the map library.
				moveCameraTo(0, 0, 18, 60, 0);
				Leg leg1 = (Leg) ListUtils.getOrNull(route.legs, 0);
				Step step1 = (Step) ListUtils.getOrNull(leg1.steps, 0);
				Coordinate start = step1.startLocation.location;
				moveCameraAndFocus(start.latitude, start.longitude, 18, false);
			} catch (NullPointerException e) {
				zoomToBounds = true;
			}
			if (zoomToBounds) {
				zoomToRouteBounds(route.bounds, false);
			}
			List legs = route.legs;
			if (legs != null) {
				Iterator i = legs.iterator();
				while (i.hasNext()) {
					Leg leg = (Leg) i.next();
					if (leg != null) {
						// Every leg's steps are drawn with the first step selected, so each leg
						// gets one full-colour step and a camera move to it.
						drawRoute(leg.steps, 0, false);
					}
				}
			}
		}
	}
}
