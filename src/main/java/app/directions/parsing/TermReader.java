/*
 * Reads one term of a prediction into a Label: the JSON value field becomes its text, and offset
 * reads 0 when missing.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.Label;

public final class TermReader extends ObjectReader<Label> {

    protected Label create() {
        return new Label();
    }

    @Override
    public Label read(JsonNode node, Label term) {
        if (node != null) {
            term.text = readString(node, "value");
            term.offset = readInt(node, "offset");
        }

        return term;
    }
}
