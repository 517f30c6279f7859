/*
 * Turns one object into another form.
 */
package com.talrelin.android.convert;

public interface Converter {
    public Object convert(Object data);
}
