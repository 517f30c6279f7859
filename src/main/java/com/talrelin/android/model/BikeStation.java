package com.talrelin.android.model;

public final class BikeStation implements Suggestible {

    public String stationId;
    public String stationName;
    public String address;
    public String city;
    public double latitude;
    public double longitude;
    public int bikesAvailable;
    public int docksAvailable;
    public int capacity;
    public long updatedAt;

    /**
     * Builds a content URI carrying the station id. The stationName becomes the title, and a null
     * name becomes "null".
     */
    @Override
    public final Bookmark toSuggestion() {
        com.talrelin.android.util.UriBuilder uriBuilder = new com.talrelin.android.util.UriBuilder(
                "content://com.talrelin");
        uriBuilder.appendParam("bike_station", stationId);
        return new Bookmark(String.valueOf(stationName), uriBuilder.getUri(),
                "com.talrelin/bike_station");
    }

}
