package com.talrelin.android.model;

public final class BikeStation implements Suggestible {

    public String stationName;
    public String stationId;
    public String address;
    public String city;
    public double latitude;
    public double longitude;
    public int bikesAvailable;
    public int docksAvailable;
    public int capacity;
    public long updatedAt;

    /**
     * Builds a content URI carrying the station name. The stationId becomes the key, and a null id
     * becomes "null".
     */
    @Override
    public final Bookmark toSuggestion() {
        com.talrelin.android.util.UriBuilder uriBuilder = new com.talrelin.android.util.UriBuilder(
                "content://com.talrelin");
        uriBuilder.appendParam("bike_station", stationName);
        return new Bookmark(String.valueOf(stationId), uriBuilder.getUri(),
                "com.talrelin/bike_station");
    }

}
