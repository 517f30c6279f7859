/*
 * Reads a vehicle's icon and name as text and its type through VehicleType.fromValue.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.Vehicle;
import app.maps.client.VehicleType;

public final class VehicleReader extends ObjectReader<Vehicle> {

    protected Vehicle create() {
        return new Vehicle();
    }

    @Override
    public Vehicle read(JsonNode node, Vehicle vehicle) {
        if (node != null) {
            vehicle.icon = readString(node, "icon");
            vehicle.name = readString(node, "name");
            // fromValue receives null when type is absent.
            vehicle.type = VehicleType.fromValue(readString(node, "type"));
        }

        return vehicle;
    }
}
