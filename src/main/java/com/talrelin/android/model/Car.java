/*
 * Car record whose fields are filled from data, with checks on its condition and booking, and a
 * bookmark form for suggestions.
 */
package com.talrelin.android.model;

public final class Car implements Suggestible {

    public String name;
    public String vin;
    public String type;
    public String address;
    public String id;
    public String location;
    public String exteriorStatus;
    public String interiorStatus;
    public String bookingId;
    public double latitude;
    public double longitude;
    public long updatedAt;
    public long lastSeen;
    public int fuelLevel;

    /**
     * Builds a content URI carrying the vin. The name becomes the key, and a null name becomes
     * "null".
     */
    @Override
    public final Bookmark toSuggestion() {
        com.talrelin.android.util.UriBuilder uriBuilder = new com.talrelin.android.util.UriBuilder(
                "content://com.talrelin");
        uriBuilder.appendParam("car", vin);
        return new Bookmark(String.valueOf(name), uriBuilder.getUri(), "com.talrelin/car");
    }

    /**
     * Only the exact, case-sensitive text "GOOD" counts. Null or any other status gives false, and
     * the same holds for the interior check.
     */
    public final boolean isExteriorOk() {
        return "GOOD".equals(exteriorStatus);
    }

    public final boolean isInteriorOk() {
        return "GOOD".equals(interiorStatus);
    }

    /**
     * Any non-null bookingId, even an empty one, counts as a booking.
     */
    public final boolean hasBooking() {
        return bookingId != null;
    }

}
