/*
 * Fixes create() for the readers that store a single value into an ObjectValue.
 */
package app.directions.parsing;

import app.maps.client.ObjectValue;

public abstract class ValueReader extends ObjectReader<ObjectValue> {

    protected final ObjectValue create() {
        return new ObjectValue();
    }
}
