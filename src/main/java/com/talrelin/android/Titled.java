/*
 * Declares the name an object reports to analytics when it is entered or exited.
 */
package com.talrelin.android;

public interface Titled {
    CharSequence getTrackingName();
}
