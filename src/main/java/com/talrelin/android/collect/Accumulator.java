/*
 * Folds one data item into a running state and returns the new state.
 */
package com.talrelin.android.collect;

public interface Accumulator {
    public Object accumulate(Object state, Object data);
}
