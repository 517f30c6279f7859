/*
 * Stores a node's text, decoded as UTF-8 by readString, as the value of an ObjectValue.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.ObjectValue;

public final class StringValueReader extends ValueReader {

    @Override
    public ObjectValue read(JsonNode node, ObjectValue value) {
        if (node != null) value.value = readString(node);
        return value;
    }
}
