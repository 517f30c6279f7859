package com.talrelin.android.function;

/**
 * Implementations return false for objects of types they do not handle.
 */
public interface Matcher
{
	/**
	 * tests whether an object matches.
	 * 
	 * @param object the object to test
	 */
    boolean matches(Object object);
}
