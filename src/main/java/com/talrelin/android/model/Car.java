package com.talrelin.android.model;

public final class Car implements Suggestible {

    public String carId;
    public String plate;
    public String vin;
    public String address;
    public String model;
    public String color;
    public String exteriorStatus;
    public String interiorStatus;
    public String driverName;
    public double latitude;
    public double longitude;
    public long updatedAt;
    public long lastSeen;
    public int fuelLevel;

    /**
     * Builds a content URI carrying the plate. The carId becomes the key, and a null id becomes
     * "null".
     */
    @Override
    public final Bookmark toSuggestion() {
        com.talrelin.android.util.UriBuilder uriBuilder = new com.talrelin.android.util.UriBuilder(
                "content://com.talrelin");
        uriBuilder.appendParam("car", plate);
        return new Bookmark(String.valueOf(carId), uriBuilder.getUri(), "com.talrelin/car");
    }

    /**
     * Only the exact uppercase "GOOD" counts, and a null status is false.
     */
    public final boolean isExteriorOk() {
        return "GOOD".equals(exteriorStatus);
    }

    public final boolean isInteriorOk() {
        return "GOOD".equals(interiorStatus);
    }

    public final boolean hasDriver() {
        return driverName != null;
    }

}
