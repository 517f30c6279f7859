/*
 * Callback for code that reacts when a car's state is changed.
 */
package com.talrelin.android.model;

public abstract interface CarListener {

    public abstract void onCarChanged(Car car);
}
