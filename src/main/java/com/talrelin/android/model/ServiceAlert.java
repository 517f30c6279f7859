/*
 * Holds one service alert's text fields. Its status resolves to display text through AlertStatus,
 * and its identity comes from zone and alert.
 */
package com.talrelin.android.model;

import android.content.Context;

public final class ServiceAlert {

    public String zone;
    public String alert;
    public String status;
    public String url;
    public String description;
    public String title;
    public String message;

    public final String getStatusText(Context context) {
        return AlertStatus.labelFor(context, status);
    }

    public final boolean hasMessage() {
        return message != null && message.length() > 0;
    }

    @Override
    public final boolean equals(Object o) {
        return o != null && hashCode() == o.hashCode();
    }

    @Override
    public final int hashCode() {
        // Null parts format as "null", so two alerts with both of these fields null are equal.
        return String.format("zone:%s alert:%s", zone, alert).hashCode();
    }

}
