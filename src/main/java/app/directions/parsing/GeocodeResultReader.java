/*
 * Builds one GeocodeResult from a results element, taking the formatted address, the type strings,
 * each address_components entry through AddressComponentReader and the geometry object through
 * GeometryReader.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.GeocodeResult;

public final class GeocodeResultReader extends ObjectReader<GeocodeResult>  {

    private static final AddressComponentReader addressComponentReader = new AddressComponentReader();
    private static final GeometryReader geometryReader = new GeometryReader();

    protected GeocodeResult create() {
        return new GeocodeResult();
    }

    @Override
    public GeocodeResult read(JsonNode node, GeocodeResult result) {
        if (node != null) {
            result.formattedAddress = readString(node, "formatted_address");
            result.types = readStringCollection(node, "types");
            result.addressComponents = readCollection(node, "address_components", addressComponentReader);
            // A null geometry child still yields a new, empty Geometry, because read(JsonNode)
            // creates the instance before filling it.
            result.geometry = geometryReader.read(node.get("geometry"));
        }

        return result;
    }
}
