package com.talrelin.android.listener;

/**
 * Declares no methods, so it serves only as a type to implement.
 */
public interface ListItemListener {
}
