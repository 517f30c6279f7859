/*
 * Holds a raw, untyped list of alert entries and adds no behavior.
 */
package com.talrelin.android.model;

import java.util.List;

public final class AlertList {

    public List entries;

}
