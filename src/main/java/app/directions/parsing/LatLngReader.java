/*
 * Reads a JSON point into a Coordinate, taking the lat and lng children as doubles; a null node
 * returns the coordinate unchanged.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.Coordinate;

public final class LatLngReader extends ObjectReader<Coordinate> {

    protected Coordinate create() {
        return new Coordinate();
    }

    @Override
    public Coordinate read(JsonNode node, Coordinate coordinate) {
        if (node != null) {
            coordinate.latitude = node.get("lat").doubleValue;
            coordinate.longitude = node.get("lng").doubleValue;
        }

        return coordinate;
    }
}
