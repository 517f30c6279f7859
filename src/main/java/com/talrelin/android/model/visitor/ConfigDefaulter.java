/*
 * Fills null zoneId, route and routeId on a Trip from the given StopInfo and Route, then runs a
 * DefaultsFiller over the trip's stops so each stop gets the same defaults and its first and last
 * flags. Fields already set are kept.
 */
package com.talrelin.android.model.visitor;

import com.talrelin.android.model.Route;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.model.Trip;

public final class ConfigDefaulter extends Visitor {
    private final DefaultsFiller routeDefaults;
    private final String routeName;
    private final Route style;
    private final String styleName;

    public ConfigDefaulter(StopInfo route, Route style) {
        this(route, style, (byte) 0);
    }

    private ConfigDefaulter(StopInfo route, Route style, byte ignored) {
        // A null route or style gives null defaults, which leave null fields null.
        this.routeName = route != null ? route.key : null;
        this.style = style;
        this.styleName = style != null ? style.routeId : null;
        // Built once per defaulter and reused for every trip visited.
        this.routeDefaults = new DefaultsFiller(route, style, (byte) 0);
    }

    @Override
    public Object apply(Object o) {
        Trip c = (Trip) o;
        if (c != null) {
            if (c.zoneId == null) {
                c.zoneId = routeName;
            }
            if (c.route == null) {
                c.route = style;
            }
            if (c.routeId == null) {
                c.routeId = styleName;
            }
            // applyAll does nothing for a null stops collection.
            routeDefaults.applyAll(c.stops);
        }
        return c;
    }
}
