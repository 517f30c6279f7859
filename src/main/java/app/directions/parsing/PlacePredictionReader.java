/*
 * Reads one autocomplete prediction: description, id and reference as strings, types as a string
 * list, and the terms and matched_substrings arrays through TermReader and MatchedSubstringReader.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.Prediction;

public final class PlacePredictionReader extends ObjectReader<Prediction> {

    protected static final TermReader termReader = new TermReader();
    protected static final MatchedSubstringReader matchedSubstringReader = new MatchedSubstringReader();

    protected Prediction create() {
        return new Prediction();
    }

    @Override
    public Prediction read(JsonNode node, Prediction prediction) {
        if (node != null) {
            prediction.description = readString(node, "description");
            prediction.id = readString(node, "id");
            prediction.reference = readString(node, "reference");
            prediction.types = readStringList(node, "types");
            // Each array element is read into its own new Label or TextRange; an absent array
            // leaves the field null.
            prediction.terms = readList(node, "terms", termReader);
            prediction.matchedSubstrings = readList(node, "matched_substrings", matchedSubstringReader);
        }

        return prediction;
    }
}
