/*
 * Parses a complete JSON text into JsonNode trees by reading one character ahead into next, which
 * every helper inspects and moves past with advance. value() skips whitespace, then picks a branch
 * by the first character: objects and arrays call value() again for each member, strings go
 * through string(), and anything else is read by word() as null, a boolean or a number. document()
 * then requires that only whitespace remains. Parse errors are IOExceptions prefixed "malformed
 * JSON:", which the String entry point rethrows as IllegalArgumentException.
 */
package app.json;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

/**
 * Reads a whole JSON document into a tree of {@link JsonNode}s.
 */
public final class JsonParser {
    private final Reader in;
    /**
     * The character read ahead, or -1 once the input is exhausted.
     */
    private int next;

    private JsonParser(Reader in) throws IOException {
        this.in = in;
        // Reading the first character here means every method starts with next on the first
        // unconsumed character.
        this.next = in.read();
    }

    public static JsonNode parse(InputStream json) throws IOException {
        return new JsonParser(new InputStreamReader(json, "UTF-8")).document();
    }

    /**
     * @throws IllegalArgumentException when the text is not one JSON value
     */
    public static JsonNode parse(String json) {
        try {
            return new JsonParser(new StringReader(json)).document();
        } catch (IOException e) {
            // The StringReader is never closed here, so any IOException comes from error() and
            // keeps its message.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private JsonNode document() throws IOException {
        final JsonNode result = value();
        skipSpace();
        // For "1 2" the value 1 is read, the space skipped, and '2' remains, so this fails.
        if (next != -1) throw error("text after the value");
        return result;
    }

    private JsonNode value() throws IOException {
        skipSpace();
        final JsonNode node = new JsonNode();
        switch (next) {
            case '{':
                advance();
                if (!consume('}')) {
                    do {
                        skipSpace();
                        if (next != '"') throw error("name expected");
                        // Names and children are added in pairs, so name i belongs to child i,
                        // which JsonNode.get(String) relies on; with a duplicate name, both are
                        // kept and the first wins.
                        node.names.add(string());
                        skipSpace();
                        if (!consume(':')) throw error("':' expected");
                        node.children.add(value());
                        skipSpace();
                    } while (consume(','));
                    // A trailing comma, as in {"a":1,}, loops again and fails with "name expected"
                    // instead.
                    if (!consume('}')) throw error("'}' expected");
                }
                return node;
            case '[':
                advance();
                skipSpace();
                if (!consume(']')) {
                    do {
                        node.children.add(value());
                        skipSpace();
                    } while (consume(','));
                    if (!consume(']')) throw error("']' expected");
                }
                return node;
            case '"':
                node.bytes = string().getBytes("UTF-8");
                return node;
            default:
                // word() stops at the first delimiter, so "true]" yields "true".
                final String word = word();
                if (word.equals("null")) return node;
                node.bytes = word.getBytes("UTF-8");
                if (word.equals("true") || word.equals("false")) return node;
                try {
                    node.doubleValue = Double.parseDouble(word);
                } catch (NumberFormatException e) {
                    throw error("value expected");
                }
                // Example: "2.5" gives longValue 2, and "1e3" gives 1000 because it skips the
                // integer-only parse below.
                node.longValue = (long) node.doubleValue;
                if (word.matches("-?\\d+")) {
                    try {
                        // "3000000000" gives this exact long, and the int cast then wraps it to
                        // -1294967296; for "99999999999999999999" the parse overflows and
                        // longValue stays Long.MAX_VALUE from the saturating cast.
                        node.longValue = Long.parseLong(word);
                    } catch (NumberFormatException e) {
                        // out of long's range: keep the double's value
                    }
                }
                node.intValue = (int) node.longValue;
                return node;
        }
    }

    private String string() throws IOException {
        advance();
        final StringBuilder text = new StringBuilder();
        while (next != '"') {
            if (next == -1) throw error("unterminated string");
            if (next == '\\') {
                advance();
                switch (next) {
                    case 'b': text.append('\b'); break;
                    case 'f': text.append('\f'); break;
                    case 'n': text.append('\n'); break;
                    case 'r': text.append('\r'); break;
                    case 't': text.append('\t'); break;
                    case 'u':
                        final char[] hex = new char[4];
                        for (int i = 0; i < 4; i++) {
                            advance();
                            if (Character.digit(next, 16) < 0) throw error("bad \\u escape");
                            hex[i] = (char) next;
                        }
                        // The four hex digits form one UTF-16 char, so a surrogate pair arrives as
                        // two escapes appended in turn.
                        text.append((char) Integer.parseInt(new String(hex), 16));
                        break;
                    case '"': case '\\': case '/': text.append((char) next); break;
                    default: throw error("bad escape");
                }
            } else {
                text.append((char) next);
            }
            advance();
        }
        // Steps past the closing quote.
        advance();
        return text.toString();
    }

    private String word() throws IOException {
        final StringBuilder text = new StringBuilder();
        while (next != -1 && "{}[],:\" \t\r\n".indexOf(next) < 0) {
            text.append((char) next);
            advance();
        }
        // An empty word means a delimiter or the end of input sat where a value belongs, as in
        // "[,1]".
        if (text.length() == 0) throw error("value expected");
        return text.toString();
    }

    private void skipSpace() throws IOException {
        while (next == ' ' || next == '\t' || next == '\r' || next == '\n') advance();
    }

    /**
     * Does not skip whitespace; callers call skipSpace first where it is allowed.
     */
    private boolean consume(char c) throws IOException {
        if (next != c) return false;
        advance();
        return true;
    }

    private void advance() throws IOException {
        next = in.read();
    }

    /**
     * Returns the exception so callers can write throw error(...) and the compiler sees the branch
     * end.
     */
    private IOException error(String message) {
        return new IOException("malformed JSON: " + message);
    }
}
