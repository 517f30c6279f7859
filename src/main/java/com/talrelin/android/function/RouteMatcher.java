package com.talrelin.android.function;

import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Route;
import com.talrelin.android.model.Trip;

/**
 * matches a {@link Route} ID.
 */
public final class RouteMatcher implements Matcher 
{
	/** a distinct route.  */
	private final String routeId;

	public RouteMatcher(String id)
	{
        this.routeId = id;
	}
	
	@Override
    public final boolean matches(Object object)
    {
		// A null id matches nothing.
		if (routeId != null) {
			if (object instanceof Route) {
				return routeId.equals(((Route) object).routeId);
			}
			if (object instanceof Departure2) {
				return routeId.equals(((Departure2) object).routeId);
			}
			// For a trip the id is compared with its routeId field.
			if (object instanceof Trip) {
				return routeId.equals(((Trip) object).routeId);
			}
		}
	    return false;
	}
	
	@Override
    public final String toString()
    {
	    return String.format("RouteIDMatches:%s", routeId);
    }
}
