/*
 * Copies one address component object into an AddressComponent: long_name and short_name become
 * strings and the types array becomes a string collection.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.AddressComponent;

public final class AddressComponentReader extends ObjectReader<AddressComponent> {

    protected AddressComponent create() {
        return new AddressComponent();
    }

    @Override
    public AddressComponent read(JsonNode node, AddressComponent addressComponent) {
        // A null node returns the passed instance unchanged, so the caller gets back a blank
        // component.
        if (node != null) {
            addressComponent.longName = readString(node, "long_name");
            addressComponent.shortName = readString(node, "short_name");
            addressComponent.types = readStringCollection(node, "types");
        }

        return addressComponent;
    }
}
