/*
 * Builds an ApiResponse from a JSON tree in one pass over five array keys and a returnValue
 * object. For each key the list is created even when the key is absent. Every child, including a
 * null one, adds exactly one object, so list sizes match the input child counts. Nested objects
 * such as mapSection, vehicle and returnValue are created whenever their parent entry exists, with
 * fields left 0 or null when missing. A null root node returns an ApiResponse whose fields are all
 * null.
 */
package com.talrelin.api.model.parser;

import app.json.JsonNode;

import com.talrelin.api.model.ApiResponse;
import com.talrelin.api.model.BookingOffer;
import com.talrelin.api.model.BookingResult;
import com.talrelin.api.model.CancelResult;
import com.talrelin.api.model.MapSection;
import com.talrelin.api.model.Placemark;
import com.talrelin.api.model.ReturnValue;
import com.talrelin.api.model.StoreLocation;
import com.talrelin.api.model.Vehicle;

import java.util.ArrayList;

public final class ResponseParser {
	public static ApiResponse parse(JsonNode node) {
		ApiResponse response = new ApiResponse();
		if (node != null) {
			// 1. Locations
			response.locations = new ArrayList<StoreLocation>();
			if (node.get("location") != null) {
				for (JsonNode location : node.get("location").children) {
					StoreLocation store = new StoreLocation();
					// A null child still adds an empty StoreLocation, keeping positions aligned
					// with the input.
					if (location != null) {
						store.countryCode = XmlUtils.getString(location, "countryCode");
						store.defaultLanguage = XmlUtils.getString(location, "defaultLanguage");
						store.locationId = XmlUtils.getInt(location, "locationId");
						store.locationName = XmlUtils.getString(location, "locationName");

						final JsonNode section = location.get("mapSection");
						// If mapSection exists but lacks a corner, parseCoordinate gives that
						// corner as 0, 0 rather than null.
						final MapSection mapSection = new MapSection();
						if (section != null) {
							mapSection.upperLeft = PositionParser.parseCoordinate(section.get("upperLeft"));
							mapSection.lowerRight = PositionParser.parseCoordinate(section.get("lowerRight"));
						}

						store.mapSection = mapSection;
						store.timezone = XmlUtils.getString(location, "timezone");
					}

					response.locations.add(store);
				}
			}

			// 2. Booking info
			response.bookings = new ArrayList<BookingResult>();
			if (node.get("booking") != null) {
				for (JsonNode booking : node.get("booking").children) {
					BookingResult info = new BookingResult();
					if (booking != null) {
						info.bookingId = XmlUtils.getInt(booking, "bookingId");
						info.bookingPosition = PositionParser.parseCoordinate(booking.get("bookingposition"));
						final JsonNode reservation = booking.get("reservationTime");
						// Reads reservationTime.timeInMillis; the result is 0 if either level is
						// missing.
						final JsonNode timeInMillis = (reservation != null) ? reservation.get("timeInMillis") : null;
						info.reservationTime = ((timeInMillis != null)) ? timeInMillis.longValue : 0;

						final JsonNode vehicle = booking.get("vehicle");
						// Assigned even when the vehicle key is missing, so any non-null booking
						// child gets a non-null vehicle.
						final Vehicle v = new Vehicle();
						if (vehicle != null) {
							v.engineType = XmlUtils.getString(vehicle, "engineType");
							v.exterior = XmlUtils.getString(vehicle, "exterior");
							v.fuel = XmlUtils.getInt(vehicle, "fuel");
							v.interior = XmlUtils.getString(vehicle, "interior");
							v.numberPlate = XmlUtils.getString(vehicle, "numberPlate");
							v.position = PositionParser.parseCoordinate(vehicle.get("position"));
						}

						info.vehicle = v;
						info.vin = XmlUtils.getString(booking, "vin");
					}
					
					response.bookings.add(info);
				}
			}

			// 3. Accounts
			response.accounts = new ArrayList<BookingOffer>();
			if (node.get("account") != null) {
				for (JsonNode account : node.get("account").children) {
					BookingOffer acc = new BookingOffer();
					if (account != null) {
						acc.accountId = XmlUtils.getInt(account, "accountId");
						acc.description = XmlUtils.getString(account, "description");
					}
	
					response.accounts.add(acc);
				}
			}

			// 4. Placemarks
			response.placemarks = new ArrayList<Placemark>();
			if (node.get("placemarks") != null) {
				for (JsonNode placemark : node.get("placemarks").children) {
					Placemark mark = new Placemark();
					if (placemark != null) {
						mark.name = XmlUtils.getString(placemark, "name");
						// Coordinates arrive as a flat list of triples; a missing key gives an
						// empty list.
						mark.coordinates = PositionParser.parseCoordinates(placemark.get("coordinates"));
					}

					response.placemarks.add(mark);
				}
			}

			// 5. Cancel booking
			response.cancelBookings = new ArrayList<CancelResult>();
			if (node.get("cancelBooking") != null) {
				for (JsonNode cancel : node.get("cancelBooking").children) {
					CancelResult c = new CancelResult();
					if (cancel != null) {
						c.cancelFee = XmlUtils.getString(cancel, "cancelFee");
						c.cancelFeeCurrency = XmlUtils.getString(cancel, "cancelFeeCurrency");
					}
					
					response.cancelBookings.add(c);
				}
			}
			
			final JsonNode returnValue = node.get("returnValue");
			// Always assigned for a non-null root, so code reads 0 when returnValue is absent.
			final ReturnValue result = new ReturnValue();
			if (returnValue != null) {
				result.code = XmlUtils.getInt(returnValue, "code");
				result.description = XmlUtils.getString(returnValue, "description");
			}
			
			response.returnValue = result;
		}

		return response;
	}
}
