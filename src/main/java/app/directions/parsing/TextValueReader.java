/*
 * Reads a text/value pair such as a distance or duration into a Measure, with value as an int that
 * reads 0 when missing.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.Measure;

public final class TextValueReader extends ObjectReader<Measure> {

    protected Measure create() {
        return new Measure();
    }

    @Override
    public Measure read(JsonNode node, Measure measure) {
        if (node != null) {
            measure.text = readString(node, "text");
            measure.value = readInt(node, "value");
        }

        return measure;
    }
}
