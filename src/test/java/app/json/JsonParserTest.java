/*
 * Tests JsonParser on stream and String input. Objects and arrays are read by key and index, and
 * numbers fill their int, long and double fields while keeping their text as bytes. Strings are
 * unescaped into UTF-8 bytes, and malformed input throws IOException from a stream or
 * IllegalArgumentException from a String.
 */
package app.json;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class JsonParserTest {

	private static JsonNode parse(String json) throws IOException {
		// Encodes as UTF-8, so characters such as ü reach the parser as multi-byte sequences.
		return JsonParser.parse(new ByteArrayInputStream(json.getBytes("UTF-8")));
	}

	@Test
	public void objectsKeepTheirValuesByNameAndInOrder() throws IOException {
		final JsonNode node = parse(" { \"a\" : [1, 2.5, -3e2], \"b\": {\"c\": \"x\"}, \"d\": null, \"e\": true } ");
		assertEquals(4, node.size());
		assertEquals(3, node.get("a").children.size());
		assertEquals(1, node.get("a").get(0).intValue);
		assertEquals(2.5, node.get("a").get(1).doubleValue, 0);
		// -3e2 in exponent form still fills the long field with the whole value -300.
		assertEquals(-300L, node.get("a").get(2).longValue);
		assertArrayEquals("x".getBytes("UTF-8"), node.get("b").get("c").bytes);
		// JSON null leaves bytes null, while a literal such as true keeps its text as bytes.
		assertNull(node.get("d").bytes);
		assertArrayEquals("true".getBytes("UTF-8"), node.get("e").bytes);
		// A missing key, or an index past the last of the three elements, gives null rather than
		// an exception.
		assertNull(node.get("missing"));
		assertNull(node.get("a").get(3));
	}

	@Test
	public void numbersFillAllThreeFieldsAndKeepTheirText() throws IOException {
		final JsonNode node = parse("[1418300000123, 42]");
		// This value is beyond int range, so only the long field is checked for it.
		assertEquals(1418300000123L, node.get(0).longValue);
		assertEquals(42, node.get(1).intValue);
		assertEquals(42.0, node.get(1).doubleValue, 0);
		assertArrayEquals("42".getBytes("UTF-8"), node.get(1).bytes);
	}

	@Test
	public void stringsDecodeEscapesAndKeepUtf8() throws IOException {
		final JsonNode node = parse("[\"a\\\"b\\\\c\\/d\\n\\u00e9\", \"Zürich\"]");
		assertEquals("a\"b\\c/d\n\u00e9", new String(node.get(0).bytes, "UTF-8"));
		assertEquals("Zürich", new String(node.get(1).bytes, "UTF-8"));
		assertEquals("x", new String(JsonParser.parse("\"x\"").bytes, "UTF-8"));
	}

	@Test
	public void malformedInputGivesIOException() {
		// Each case breaks one rule, in order: empty input, missing colon, unclosed array,
		// unterminated string, a number followed by a letter, a value after the document, and an
		// unknown escape \q.
		for (String json : new String[] {"", "{\"a\" 1}", "[1, 2", "{\"a\": \"x}", "[01x]", "[1] 2", "\"\\q\""}) {
			try {
				parse(json);
				fail("no IOException for " + json);
			} catch (IOException expected) {
				// malformed
			}
		}
		// The String overload reports malformed input as the unchecked IllegalArgumentException
		// instead of IOException.
		try {
			JsonParser.parse("{");
			fail("no exception for a malformed String");
		} catch (IllegalArgumentException expected) {
			// malformed
		}
	}
}
