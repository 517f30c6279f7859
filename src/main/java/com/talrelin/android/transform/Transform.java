package com.talrelin.android.transform;

/**
 * Interface that defines a generic manner of transforming an application object into some other representation.
 */
public interface Transform {

	/**
	 * Converts one application object into another representation; every implementation shown
	 * returns null for null input.
	 */
	Object transform(Object applicationObject);

}
