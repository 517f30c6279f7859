/*
 * Groups a set of stop identifiers under one display label.
 */
package com.talrelin.android.model;

import java.util.HashSet;
import java.util.Set;

public final class StopGroup {
    
    public final Set stopIds = new HashSet();
    
    public String label;
}
