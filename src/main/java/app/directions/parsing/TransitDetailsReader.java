/*
 * Reads the transit details of a step: departure and arrival times via TimeReader, departure and
 * arrival stops via TransitStopReader, the headsign as text, headway and stop count as ints, and
 * the line via TransitLineReader.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.TimeValue;
import app.maps.client.TransitDetails;
import app.maps.client.TransitLine;
import app.maps.client.TransitStop;

public final class TransitDetailsReader extends ObjectReader<TransitDetails> {

    protected final static ObjectReader<TransitLine> transitLineReader = new TransitLineReader();
    protected final static ObjectReader<TransitStop> transitStopReader = new TransitStopReader();
    protected final static ObjectReader<TimeValue> timeReader = new TimeReader();

    protected TransitDetails create() {
        return new TransitDetails();
    }

    @Override
    public TransitDetails read(JsonNode node, TransitDetails details) {
        if (node != null) {
            // Times and stops come back as empty objects rather than null when their children are
            // absent.
            details.departureTime = timeReader.read(node.get("departure_time"));
            details.departureStop = transitStopReader.read(node.get("departure_stop"));
            details.headsign = readString(node, "headsign");
            // headway and num_stops fall back to 0 when missing.
            details.headway = readInt(node, "headway");
            details.numStops = readInt(node, "num_stops");
            details.line = transitLineReader.read(node.get("line"));
            details.arrivalTime = timeReader.read(node.get("arrival_time"));
            details.arrivalStop = transitStopReader.read(node.get("arrival_stop"));
        }

        return details;
    }
}
