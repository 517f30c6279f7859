/*
 * Fills a Bounds from a JSON object by passing its northeast and southwest children to a shared
 * LatLngReader, each read producing a new Coordinate.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.Bounds;

public final class BoundsReader extends ObjectReader<Bounds> {

    protected static final LatLngReader latLngReader = new LatLngReader();

    protected Bounds create() {
        return new Bounds();
    }

    @Override
    public Bounds read(JsonNode node, Bounds bounds) {
        if (node != null) {
            bounds.northeast = latLngReader.read(node.get("northeast"));
            bounds.southwest = latLngReader.read(node.get("southwest"));
        }

        return bounds;
    }
}
