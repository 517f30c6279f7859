/*
 * Fills null zone, zoneId, parent and routeId on each Departure2 from a StopInfo and Route given
 * up front, leaving set fields alone. When driven by applyAll it also marks each departure as
 * first or last in its collection.
 */
package com.talrelin.android.model.visitor;

import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Route;
import com.talrelin.android.model.StopInfo;

public final class DefaultsFiller extends Visitor {
    private final StopInfo route;
    private final String routeName;
    private final Route style;
    private final String styleName;

    public DefaultsFiller(StopInfo route, Route style) {
        this(route, style, (byte) 0);
    }

    public DefaultsFiller(StopInfo route, Route style, byte ignored) {
        this.route = route;
        // Names are taken at construction, so later changes to route.key or style.routeId are not
        // seen.
        this.routeName = route != null ? route.key : null;
        this.style = style;
        this.styleName = style != null ? style.routeId : null;
    }

    @Override
    public Object apply(Object o) {
        Departure2 d = (Departure2) o;
        if (d != null) {
            if (d.zone == null) {
                d.zone = route;
            }
            if (d.zoneId == null) {
                d.zoneId = routeName;
            }
            if (d.parent == null) {
                d.parent = style;
            }
            if (d.routeId == null) {
                d.routeId = styleName;
            }
        }
        return d;
    }

    @Override
    public Object applyAt(Object o, boolean first, boolean last) {
        // Unlike apply, this dereferences the result, so a null element in the collection throws
        // NullPointerException.
        Departure2 d = (Departure2) super.applyAt(o, first, last);
        // In a one-element collection both flags are true.
        d.isFirst = first;
        d.isLast = last;
        return d;
    }
}
