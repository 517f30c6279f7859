/*
 * Matches a ServiceAlert to a route only for the NYC_MTA_Subway agency, reading the alert
 * description as a set of route letters.
 */
package com.talrelin.android.function;

import com.talrelin.android.model.ServiceAlert;

/**
 * matches a {@link ServiceAlert} to a New York subway route id.
 */
public final class NycSubwayRouteMatcher implements Matcher 
{
	/** a route agency. */
	private final String agency;
	
	/** a route id. */
	private final String routeId;
	
	public NycSubwayRouteMatcher(String agency, String routeId)
	{
        this.agency = agency;
        this.routeId = routeId;
	}
	
	@Override
    public final boolean matches(Object object)
    {
		if (object instanceof ServiceAlert)
		{
			final ServiceAlert alert = (ServiceAlert) object;

			if ("NYC_MTA_Subway".equals(agency))
        	{
				if ("SIR".equals(alert.description)) {
					return "SI".equals(routeId);
				}
				
				// H, FS and GS match only an alert whose description is exactly S.
				final boolean isGroup = routeId.matches("^(H|FS|GS)$");
				if (isGroup) {
					return "S".equals(alert.description);
				}
				
				// One-character ids and ids ending in X test only their first character; for
				// routeId 6X, a description that contains 6 matches.
				final boolean isSubway = routeId.length() == 1 || routeId.matches("^.+X$");
				if (isSubway) {
	            	return alert.description.indexOf(routeId.charAt(0)) >= 0;
				}
        	}
		}
		return false;
	}
}
