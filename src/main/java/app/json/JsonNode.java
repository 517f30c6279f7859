package app.json;

import java.util.ArrayList;
import java.util.List;

/**
 * One value of a parsed JSON document. Strings keep their UTF-8 bytes; numbers fill the three
 * numeric fields and keep their literal text in {@link #bytes}; arrays and objects keep their
 * values in order in {@link #children}, objects also their names. A JSON null has no bytes.
 */
public class JsonNode {
    public byte[] bytes;
    public int intValue;
    public long longValue;
    public double doubleValue;
    public final List<JsonNode> children = new ArrayList<JsonNode>();

    final List<String> names = new ArrayList<String>();

    /** @return the value named {@code name} of this object, or null when it has none */
    public JsonNode get(String name) {
        final int index = names.indexOf(name);
        return index >= 0 ? children.get(index) : null;
    }

    /** @return the value at {@code index}, or null when it is out of range */
    public JsonNode get(int index) {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    public int size() {
        return children.size();
    }
}
