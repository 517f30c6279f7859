/*
 * Reads a geocoding reply into a GeocodeResponse: error_message is kept as text, status goes
 * through GeocodeStatus.fromValue, and each results element becomes a GeocodeResult via
 * GeocodeResultReader.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.GeocodeResponse;
import app.maps.client.GeocodeStatus;

public final class GeocodeResponseReader extends ObjectReader<GeocodeResponse>  {

    private static final GeocodeResultReader geocodeResultReader = new GeocodeResultReader();

    protected GeocodeResponse create() {
        return new GeocodeResponse();
    }

    @Override
    public GeocodeResponse read(JsonNode node, GeocodeResponse response) {
        if (node != null) {
            response.errorMessage = readString(node, "error_message");
            response.status = GeocodeStatus.fromValue(readString(node, "status"));
            // results stays null, not empty, when the key is absent.
            response.results = readCollection(node, "results", geocodeResultReader);
        }

        return response;
    }
}
