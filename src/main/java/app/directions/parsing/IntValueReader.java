/*
 * Stores a node's int value as the value of an ObjectValue; a null node leaves the value
 * untouched.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.ObjectValue;

public final class IntValueReader extends ValueReader {

    @Override
    public ObjectValue read(JsonNode node, ObjectValue value) {
        if (node != null) value.value = node.intValue;
        return value;
    }
}
