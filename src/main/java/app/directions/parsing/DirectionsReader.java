/*
 * Entry point for a directions reply: the status string is mapped through
 * DirectionsStatus.fromValue and every element of the routes array goes to RouteReader, which
 * descends into legs, steps and transit details.
 */
package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.DirectionsResponse;
import app.maps.client.DirectionsStatus;
import app.maps.client.Route;

public final class DirectionsReader extends ObjectReader<DirectionsResponse> {

    protected static final ObjectReader<Route> routeReader = new RouteReader();

    protected DirectionsResponse create() {
        return new DirectionsResponse();
    }

    @Override
    public DirectionsResponse read(JsonNode node, DirectionsResponse response) {
        if (node != null) {
            response.status = DirectionsStatus.fromValue(readString(node, "status"));
            response.routes = readList(node, "routes", routeReader);
        }

        return response;
    }
}
