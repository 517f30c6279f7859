/*
 * Reads a transit line: its agencies array through TransitAgencyReader, color, icon, name,
 * short_name, text_color and url as strings, and the vehicle through VehicleReader.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.TransitLine;

public final class TransitLineReader extends ObjectReader<TransitLine> {

    protected final static TransitAgencyReader transitAgencyReader = new TransitAgencyReader();
    protected final static VehicleReader vehicleReader = new VehicleReader();

    protected TransitLine create() {
        return new TransitLine();
    }

    @Override
    public TransitLine read(JsonNode node, TransitLine line) {
        if (node != null) {
            // agencies stays null if absent, while vehicle below always gets a Vehicle object.
            line.agencies = readList(node, "agencies", transitAgencyReader);
            line.color = readString(node, "color");
            line.icon = readString(node, "icon");
            line.name = readString(node, "name");
            line.shortName = readString(node, "short_name");
            line.textColor = readString(node, "text_color");
            line.url = readString(node, "url");
            line.vehicle = vehicleReader.read(node.get("vehicle"));
        }

        return line;
    }
}
