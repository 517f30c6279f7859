/*
 * Reads a geometry object: location_type via LocationType.fromValue, the location point via
 * LatLngReader and the viewport via BoundsReader.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.Geometry;
import app.maps.client.LocationType;

public final class GeometryReader extends ObjectReader<Geometry> {

    private static final LatLngReader latLngReader = new LatLngReader();
    private static final BoundsReader boundsReader = new BoundsReader();

    protected Geometry create() {
        return new Geometry();
    }

    @Override
    public Geometry read(JsonNode node, Geometry geometry) {
        if (node != null) {
            geometry.locationType = LocationType.fromValue(readString(node, "location_type"));
            geometry.location = latLngReader.read(node.get("location"));
            // Absent location or viewport children still produce new empty objects, so for a
            // non-null node these fields are never left null.
            geometry.viewport = boundsReader.read(node.get("viewport"));
        }

        return geometry;
    }
}
