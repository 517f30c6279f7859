package app.directions.parsing;

import app.json.JsonNode;
import app.maps.client.Bounds;
import app.maps.client.Leg;
import app.maps.client.Polyline;
import app.maps.client.Route;

import java.util.ArrayList;
import java.util.List;

public final class RouteReader extends ObjectReader<Route> {

    protected static final ObjectReader<Bounds> boundsReader = new BoundsReader();
    protected static final ObjectReader<Leg> legReader = new LegReader();
    protected static final ObjectReader<Polyline> polylineReader = new PolylineReader();

    protected Route create() {
        return new Route();
    }

    @Override
    public Route read(JsonNode node, Route route) {
        if (node != null) {
            // An absent bounds child still produces an empty Bounds, not null.
            route.bounds = boundsReader.read(node.get("bounds"));
            route.copyrights = readString(node, "copyrights");
            route.summary = readString(node, "summary");
            route.warnings = readStringList(node, "warnings");
            route.overviewPolyline = polylineReader.read(node.get("overview_polyline"));
            route.legs = readList(node, "legs", legReader);

            // waypoint_order is read by hand because the helpers have no int-list form; it stays
            // null when absent, and for example [2, 0, 1] becomes a list holding 2, 0, 1 in that
            // order.
            List<Integer> waypointOrder = null;
            JsonNode waypointOrderNode = node.get("waypoint_order");
            if (waypointOrderNode != null) {
                waypointOrder = new ArrayList<Integer>();
                for (JsonNode child : waypointOrderNode.children) {
                    waypointOrder.add(child.intValue);
                }
            }
            route.waypointOrder = waypointOrder;
        }

        return route;
    }
}
