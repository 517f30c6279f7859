/*
 * Reads one route leg: arrival and departure times through TimeReader, start and end places built
 * from address strings plus coordinates, distance and durations as Measures, and the steps array
 * through StepReader, which may nest further steps.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.Coordinate;
import app.maps.client.Leg;
import app.maps.client.Measure;
import app.maps.client.Place;
import app.maps.client.Step;
import app.maps.client.TimeValue;

public final class LegReader extends ObjectReader<Leg> {

    /**
     * These readers are static and hold no per-read state, so every LegReader shares them.
     */
    protected static final ObjectReader<Coordinate> latLngReader = new LatLngReader();
    protected static final ObjectReader<Measure> textValueReader = new TextValueReader();
    protected static final ObjectReader<TimeValue> timeReader = new TimeReader();
    protected static final ObjectReader<Step> stepReader = new StepReader();

    protected Leg create() {
        return new Leg();
    }

    @Override
    public Leg read(JsonNode node, Leg leg) {
        if (node != null) {
            leg.arrivalTime = timeReader.read(node.get("arrival_time"));
            leg.departureTime = timeReader.read(node.get("departure_time"));

            // A Place is always created for a non-null node, so startLocation is set even when
            // start_address and start_location are both missing.
            leg.startLocation = new Place();
            leg.startLocation.address = readString(node, "start_address");
            leg.startLocation.location = latLngReader.read(node.get("start_location"));

            leg.distance = textValueReader.read(node.get("distance"));
            leg.duration = textValueReader.read(node.get("duration"));
            // duration_in_traffic still gets an empty Measure (text null, value 0) when the child
            // is absent.
            leg.durationInTraffic = textValueReader.read(node.get("duration_in_traffic"));

            leg.steps = readList(node, "steps", stepReader);

            leg.endLocation = new Place();
            leg.endLocation.address = readString(node, "end_address");
            leg.endLocation.location = latLngReader.read(node.get("end_location"));
        }

        return leg;
    }
}
