/*
 * Base for every reader here: a subclass supplies create() for a blank instance and overrides
 * read(JsonNode, T) to fill it, while the static helpers pull strings, ints and child arrays out
 * of a JsonNode. The two final read methods fix the order, create first and fill second, so
 * callers get a non-null result even for a null node. Child readers are called once per array
 * element through read(JsonNode), giving each element its own instance.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.json.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ObjectReader<T> {

    protected static final ValueReader intReader = new IntValueReader();
    protected static final StringValueReader stringReader = new StringValueReader();

    /**
     * Each list element is filled into what this returns, so it needs a new instance per call or
     * all elements would be the same object.
     */
    protected abstract T create();

    public final T read(InputStream json) throws IOException {
        final T result = create();
        return read(JsonParser.parse(json), result);
    }

    public final T read(JsonNode node) {
        final T result = create();
        return read(node, result);
    }

    // Fills result from node; the base implementation leaves it unchanged.
    public T read(JsonNode node, T result) {
        return result;
    }

    private static List<String> readStringList(JsonNode node) {
        if (node == null) return null;
        ArrayList<String> result = new ArrayList<String>();
        for (JsonNode child : node.children) {
            result.add(readString(child));
        }

        return result;
    }

    /**
     * Raw types let any reader be passed; each child of the array node becomes one element, in
     * order, via the reader's read(JsonNode).
     */
    private static List readList(JsonNode node, ObjectReader reader) {
        if (node == null) return null;
        ArrayList result = new ArrayList();
        for (JsonNode child : node.children) {
            result.add(reader.read(child));
        }

        return result;
    }

    protected static Collection readCollection(JsonNode node, String name, ObjectReader reader) {
        return node != null
                ? readList(node.get(name), reader)
                : null;
    }

    protected static String readString(JsonNode node, String name) {
        return node != null
                ? readString(node.get(name))
                : null;
    }

    protected static String readString(JsonNode node) {
        // The parser keeps string values as UTF-8 bytes.
        return node != null && node.bytes != null
                ? new String(node.bytes, StandardCharsets.UTF_8)
                : null;
    }

    /**
     * Returns 0 for a null node or a missing child, so absence cannot be told apart from a real 0.
     */
    protected static int readInt(JsonNode node, String name) {
        if (node != null) {
            JsonNode child = node.get(name);
            return child != null ? child.intValue : 0;
        }

        return 0;
    }

    protected static List<String> readStringList(JsonNode node, String name) {
        return node != null
                ? readStringList(node.get(name))
                : null;
    }

    protected static List readList(JsonNode node, String name, ObjectReader reader) {
        return node != null
                ? readList(node.get(name), reader)
                : null;
    }

    protected static Collection<String> readStringCollection(JsonNode node, String name) {
        return node != null
                ? readStringList(node.get(name))
                : null;
    }
}
