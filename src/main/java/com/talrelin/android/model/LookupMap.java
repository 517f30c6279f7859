/*
 * An untyped HashMap subtype that adds no behavior of its own.
 */
package com.talrelin.android.model;

import java.util.HashMap;

public final class LookupMap extends HashMap {
}
