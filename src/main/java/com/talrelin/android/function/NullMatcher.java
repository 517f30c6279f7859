/*
 * Shared instance that accepts only null, by comparing identity with a final field set to null.
 */
package com.talrelin.android.function;

/**
 * matches only {@code null}.
 */
public final class NullMatcher implements Matcher 
{
	public static final NullMatcher INSTANCE = new NullMatcher();
	
	/** the null value. */
	private final Object value;

	private NullMatcher()
	{
		value = null;
	}
	
	@Override
    public final boolean matches(Object object)
    {
	    return object == value;
    }
}
