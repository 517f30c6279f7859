package com.talrelin.android.function;

import com.talrelin.android.model.ServiceAlert;
import com.talrelin.android.model.comparator.NaturalOrderComparator;

import java.util.Arrays;
import java.util.Comparator;

/**
 * matches a {@link ServiceAlert} to a {@code route_id}.
 */
public final class RouteFilter implements Matcher 
{
	/** all inclusive route range text. */
	private static final String ALL = "ALL";
	
	/** route range delimiter. */
	private static final String RANGE_DELIM = "-";
	
	/** the agency id. */
	private final String agencyId;
	
	/** the route id. */
	private final String routeId;
	
	/** the chain of additional checks. */
	private final Matcher[] matchers;
	
	/** orders route ids for the range check. */
	private static final Comparator comparator = new NaturalOrderComparator();
	
	/**
	 * The subway matcher is always consulted last, after the all, list and range checks fail.
	 */
	public RouteFilter(String agency, String route)
	{
        this.agencyId = agency;
        this.routeId = route;
        matchers = new Matcher[]{ new NycSubwayRouteMatcher(agency, route) };
	}
	
	@Override
    public final boolean matches(Object object)
    {
		if (object instanceof ServiceAlert)
		{
			final ServiceAlert alert = (ServiceAlert) object;
			
			// Alerts from another zone never match, whatever their description.
			if (alert != null && agencyId.equals(alert.zone))
			{
		    	// no affected routes always matches
	            if (alert.description == null || ALL.equals(alert.description)) {
	            	return true;
	            }
	            // A description "A,C,E" matches route "C" exactly; a partial id like "C1" does not
	            // match "C".
	            if (Arrays.asList(alert.description.split(",")).contains(routeId)) {
	                // multiple routes exposed as a comma separate list, or single route
	            	return true;
	            }
	            if (alert.description.indexOf(RANGE_DELIM.charAt(0)) >= 0) {
	            	// route range separated by a delimiter
	            	final String[] range = alert.description.split(RANGE_DELIM);
	            	// Only the first two pieces are used, so "1-3" covers routes ordered from 1
	            	// through 3 by natural order; a description without a second piece throws.
	            	if (comparator.compare(range[0], routeId) <= 0 && comparator.compare(routeId, range[1]) <= 0) {
	            		return true;
	            	}
	            }
	            // Any extra matcher that accepts the alert is enough.
	            for (Matcher matcher : matchers) {
	            	if (matcher.matches(alert)) {
	            		return true;
	            	}
	            }
			}
		}
    	return false;
	}
}
