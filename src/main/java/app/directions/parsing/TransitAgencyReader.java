/*
 * Reads a transit agency's name, phone and url as plain strings, each null when its key is absent.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.TransitAgency;

public final class TransitAgencyReader extends ObjectReader<TransitAgency> {

    protected TransitAgency create() {
        return new TransitAgency();
    }

    @Override
    public TransitAgency read(JsonNode node, TransitAgency agency) {
        if (node != null) {
            agency.name = readString(node, "name");
            agency.phone = readString(node, "phone");
            agency.url = readString(node, "url");
        }

        return agency;
    }
}
