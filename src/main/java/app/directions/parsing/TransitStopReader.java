/*
 * Reads a transit stop's name and its location, the latter through a shared LatLngReader.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.TransitStop;

public final class TransitStopReader extends ObjectReader<TransitStop> {

    protected final static LatLngReader latLngReader = new LatLngReader();

    protected TransitStop create() {
        return new TransitStop();
    }

    @Override
    public TransitStop read(JsonNode node, TransitStop stop) {
        if (node != null) {
            // A missing location still yields an empty Coordinate.
            stop.location = latLngReader.read(node.get("location"));
            stop.name = readString(node, "name");
        }

        return stop;
    }
}
