package com.talrelin.android.model;

import com.talrelin.android.convert.Converter;

/**
 * Turns a zone into the name of its city.
 */
public final class Mapper implements Converter {
    private static final Mapper instance = new Mapper();

    public static Mapper getInstance() {
        return instance;
    }

    @Override
    public Object convert(Object data) {
        return ((StopInfo) data).name;
    }
}
