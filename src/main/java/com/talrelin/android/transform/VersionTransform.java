/*
 * Ignores its input and always returns the same fixed version string.
 */
package com.talrelin.android.transform;

public final class VersionTransform
	implements Transform {

	@Override
	public final Object transform(final Object applicationObject) {
		return "v2.1";
	}

}
