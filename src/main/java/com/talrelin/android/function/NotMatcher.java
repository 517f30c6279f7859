package com.talrelin.android.function;

/**
 * negates a {@link Matcher}.
 */
public final class NotMatcher implements Matcher 
{
	/** the negated condition. */
	private final Matcher inner;

	public NotMatcher(Matcher matcher)
	{
        this.inner = matcher;
	}
	
	@Override
    public final boolean matches(Object object)
    {
	    // A null inner matcher throws.
	    return !inner.matches(object);
	}
}
