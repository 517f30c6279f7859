/*
 * Reads a matched-substring object into a TextRange with integer offset and length.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.TextRange;

public final class MatchedSubstringReader extends ObjectReader<TextRange> {

    protected TextRange create() {
        return new TextRange();
    }

    @Override
    public TextRange read(JsonNode node, TextRange substring) {
        if (node != null) {
            // A missing offset or length reads as 0, the same as an explicit 0.
            substring.offset = readInt(node, "offset");
            substring.length = readInt(node, "length");
        }

        return substring;
    }
}
