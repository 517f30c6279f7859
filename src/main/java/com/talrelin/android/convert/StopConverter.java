/*
 * Converts a Place into a new Prediction whose description is the place's name; a non-Place
 * argument fails the cast.
 */
package com.talrelin.android.convert;

import app.maps.client.Prediction;

import com.talrelin.android.model.Place;

public final class StopConverter implements Converter {
    @Override public final Object convert(Object place) {
        Prediction prediction = new Prediction();
        prediction.description = ((Place)place).name;
        return prediction;
    }
}
