package com.talrelin.api.model.parser;

import a.c.c.i;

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
	/**
	 * A null node returns an ApiResponse whose lists and returnValue are all null. Otherwise each
	 * of them is non-null, possibly empty.
	 */
	public static ApiResponse parse(i node) {
		ApiResponse response = new ApiResponse();
		if (node != null) {
			// 1. Locations
			response.locations = new ArrayList<StoreLocation>();
			if (node.a("location") != null) {
				for (i location : node.a("location").h_3) {
					StoreLocation store = new StoreLocation();
					// A null child still adds a default object, so each list gets one entry per
					// child.
					if (location != null) {
						store.countryCode = XmlUtils.getString(location, "countryCode");
						store.defaultLanguage = XmlUtils.getString(location, "defaultLanguage");
						store.locationId = XmlUtils.getInt(location, "locationId");
						store.locationName = XmlUtils.getString(location, "locationName");

						// mapSection is always set, and stays empty when the element is missing.
						final i section = location.a("mapSection");
						final MapSection mapSection = new MapSection();
						if (section != null) {
							mapSection.upperLeft = PositionParser.parseCoordinate(section.a("upperLeft"));
							mapSection.lowerRight = PositionParser.parseCoordinate(section.a("lowerRight"));
						}

						store.mapSection = mapSection;
						store.timezone = XmlUtils.getString(location, "timezone");
					}

					response.locations.add(store);
				}
			}

			// 2. Booking info
			response.bookings = new ArrayList<BookingResult>();
			if (node.a("booking") != null) {
				for (i booking : node.a("booking").h_3) {
					BookingResult info = new BookingResult();
					if (booking != null) {
						info.bookingId = XmlUtils.getInt(booking, "bookingId");
						info.bookingPosition = PositionParser.parseCoordinate(booking.a("bookingposition"));
						final i reservation = booking.a("reservationTime");
						// A missing reservationTime or timeInMillis leaves the time at 0.
						final i timeInMillis = (reservation != null) ? reservation.a("timeInMillis") : null;
						info.reservationTime = ((timeInMillis != null)) ? timeInMillis.d : 0;

						final i vehicle = booking.a("vehicle");
						// vehicle is always set, with default fields when the element is missing.
						final Vehicle v = new Vehicle();
						if (vehicle != null) {
							v.engineType = XmlUtils.getString(vehicle, "engineType");
							v.exterior = XmlUtils.getString(vehicle, "exterior");
							v.fuel = XmlUtils.getInt(vehicle, "fuel");
							v.interior = XmlUtils.getString(vehicle, "interior");
							v.numberPlate = XmlUtils.getString(vehicle, "numberPlate");
							v.position = PositionParser.parseCoordinate(vehicle.a("position"));
						}

						info.vehicle = v;
						info.vin = XmlUtils.getString(booking, "vin");
					}
					
					response.bookings.add(info);
				}
			}

			// 3. Accounts
			response.accounts = new ArrayList<BookingOffer>();
			if (node.a("account") != null) {
				for (i account : node.a("account").h_3) {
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
			if (node.a("placemarks") != null) {
				for (i placemark : node.a("placemarks").h_3) {
					Placemark mark = new Placemark();
					if (placemark != null) {
						mark.name = XmlUtils.getString(placemark, "name");
						mark.coordinates = PositionParser.parseCoordinates(placemark.a("coordinates"));
					}

					response.placemarks.add(mark);
				}
			}

			// 5. Cancel booking
			response.cancelBookings = new ArrayList<CancelResult>();
			if (node.a("cancelBooking") != null) {
				for (i cancel : node.a("cancelBooking").h_3) {
					CancelResult c = new CancelResult();
					if (cancel != null) {
						c.cancelFee = XmlUtils.getString(cancel, "cancelFee");
						c.cancelFeeCurrency = XmlUtils.getString(cancel, "cancelFeeCurrency");
					}
					
					response.cancelBookings.add(c);
				}
			}
			
			// A missing returnValue element gives code 0 and a null description.
			final i returnValue = node.a("returnValue");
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
