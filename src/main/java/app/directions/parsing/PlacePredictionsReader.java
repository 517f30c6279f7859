/*
 * Reads an autocomplete reply: status through PlacesStatus.fromValue and each predictions element
 * through PlacePredictionReader into a Prediction.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.PlacesAutocompleteResponse;
import app.maps.client.PlacesStatus;

public final class PlacePredictionsReader extends ObjectReader<PlacesAutocompleteResponse> {

    protected static final PlacePredictionReader placePredictionReader = new PlacePredictionReader();

    protected PlacesAutocompleteResponse create() {
        return new PlacesAutocompleteResponse();
    }

    @Override
    public PlacesAutocompleteResponse read(JsonNode node, PlacesAutocompleteResponse response) {
        if (node != null) {
            response.status = PlacesStatus.fromValue(readString(node, "status"));
            // The list keeps the array order, and stays null rather than empty when predictions is
            // absent.
            response.predictions = readList(node, "predictions", placePredictionReader);
        }

        return response;
    }
}
