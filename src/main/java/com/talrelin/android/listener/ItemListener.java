package com.talrelin.android.listener;

/**
 * Receives either the result of an operation or its error object.
 */
public interface ItemListener {
    void onError(Object obj);

    void onResult(Object obj);
}
