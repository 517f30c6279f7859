/*
 * Reads a time object into a TimeValue: text and time_zone as strings, value as a long.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.TimeValue;

public final class TimeReader extends ObjectReader<TimeValue> {

    protected TimeValue create() {
        return new TimeValue();
    }

    @Override
    public TimeValue read(JsonNode node, TimeValue value) {
        if (node != null) {
            value.text = readString(node, "text");
            value.timeZone = readString(node, "time_zone");
            // The long is stored as given; no time-zone conversion happens here.
            value.value = node.get("value").longValue;
        }

        return value;
    }
}
