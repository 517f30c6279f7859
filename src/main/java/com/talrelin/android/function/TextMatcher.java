/*
 * Filters Route objects by substring search on routeId or shortName, after both the search text
 * and the fields are normalized.
 */
package com.talrelin.android.function;

import com.talrelin.android.model.Route;

public final class TextMatcher implements Matcher 
{
	/** search text. */
	private CharSequence text;
	
	/**
	 * Leaves text null, so every Route matches.
	 */
	public TextMatcher() { }
	
    public TextMatcher(final CharSequence text)
    {
    	this.text = normalize(text);
    }

	public static String normalize(final CharSequence text)
	{
	    // Lowercases the text and turns hyphens and underscores into spaces, so "Red-Line" becomes
	    // "red line".
	    return text == null ? null : String.valueOf(text).toLowerCase().replaceAll("[-_]", " ");
	}

	@Override
	public final boolean matches(Object object)
	{
		if (object instanceof Route)
		{
			if (text == null) {
				// no text means no filter
				return true;
			}
			final Route route = (Route) object;
			
			return (route.routeId != null && normalize(route.routeId).contains(text)) ||
			       (route.shortName != null && normalize(route.shortName).contains(text));
		}
		return false;
	}
}
