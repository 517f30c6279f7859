/*
 * Reads one step of a leg: start and end coordinates wrapped in Places, distance and duration as
 * Measures, instructions and maneuver as text, the polyline, travel_mode through
 * TravelMode.fromValue and transit_details through TransitDetailsReader.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.Coordinate;
import app.maps.client.Measure;
import app.maps.client.Place;
import app.maps.client.Polyline;
import app.maps.client.Step;
import app.maps.client.TransitDetails;
import app.maps.client.TravelMode;

public final class StepReader extends ObjectReader<Step> {

    protected final static ObjectReader<Coordinate> latLngReader = new LatLngReader();
    protected final static ObjectReader<Measure> textValueReader = new TextValueReader();
    protected final static ObjectReader<Polyline> polylineReader = new PolylineReader();
    protected final static ObjectReader<TransitDetails> transitDetailsReader = new TransitDetailsReader();

    protected Step create() {
        return new Step();
    }

    @Override
    public Step read(JsonNode node, Step step) {
        if (node != null) {
            // Step places carry only a location; unlike LegReader, no address is read at this
            // level.
            step.startLocation = new Place();
            step.startLocation.location = latLngReader.read(node.get("start_location"));

            step.distance = textValueReader.read(node.get("distance"));
            step.duration = textValueReader.read(node.get("duration"));
            // Passing this makes nested steps recurse through the same reader, each getting a new
            // Step; recursion stops at a step with no steps array.
            step.steps = readList(node, "steps", this);
            step.htmlInstructions = readString(node, "html_instructions");
            step.maneuver = readString(node, "maneuver");
            step.polyline = polylineReader.read(node.get("polyline"));
            step.travelMode = TravelMode.fromValue(readString(node, "travel_mode"));
            // transit_details always yields a TransitDetails object, empty when the child is
            // missing.
            step.transitDetails = transitDetailsReader.read(node.get("transit_details"));

            step.endLocation = new Place();
            step.endLocation.location = latLngReader.read(node.get("end_location"));
        }

        return step;
    }
}
