package com.talrelin.android.function;

import app.maps.client.Prediction;

import com.talrelin.android.model.Place;

/**
 * matches a {@link String} query against a {@link Place} name.
 */
public final class QueryMatcher implements Matcher 
{
	/** the search query. */
	private final String query;
	
	/**
	 * @param query the query or {@code null} for no-query.
	 * A {@code null} query matches everything.
	 */
	public QueryMatcher(String query)
	{
        this.query = query;
	}
	
	@Override
    public final boolean matches(Object object)
    {
		if (query == null) {
			// lack of a filter means everything passes through
			return true;
		}
    	else if (object instanceof Place) {
			final Place place = (Place) object;
			// Substring match is case sensitive; a place with a null name throws.
			return place.name.contains(query);
    	}
    	else if (object instanceof Prediction) {
			final Prediction item = (Prediction) object;
			return item.description.contains(query);
    	}
	    return false;
	}
	
	@Override
    public final String toString()
    {
	    return String.format("MatchesQuery:%s", query);
    }
}
