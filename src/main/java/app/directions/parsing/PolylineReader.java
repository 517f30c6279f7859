/*
 * Keeps a polyline's points field as the raw string, without decoding it into coordinates here.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.Polyline;

public final class PolylineReader extends ObjectReader<Polyline> {

    protected Polyline create() {
        return new Polyline();
    }

    @Override
    public Polyline read(JsonNode node, Polyline polyline) {
        if (node != null) {
            polyline.points = readString(node, "points");
        }

        return polyline;
    }
}
