/*
 * Maps advisory status strings from data responses to known statuses, each carrying display text,
 * a string resource and an icon resource. Both static helpers go through a case-insensitive lookup
 * over the constants. Any unmatched or null text resolves to UNKNOWN, whose resources are 0.
 */
package com.talrelin.android.model;

import android.content.Context;

import com.talrelin.android.R;

/**
 * Known transit advisory message types and related information. Also, parsing logic to
 * normalize data responses.
 *
 */
public enum AlertStatus {

    DELAYS("Delays", R.string.transit_alert_status_delays, R.drawable.ic_advisory_bad),
    SUSPENDED("Suspended", R.string.transit_alert_status_suspended, R.drawable.ic_advisory_bad),
    SERVICE_CHANGE("Service Change", R.string.transit_alert_status_service_change,
            R.drawable.ic_advisory_warning),
    PLANNED_CHANGES("Planned Changes", R.string.transit_alert_status_planned_changes,
            R.drawable.ic_advisory_warning),
    PLANNED_WORK("Planned Work", R.string.transit_alert_status_planned_work,
            R.drawable.ic_advisory_warning),
    GOOD_SERVICE("Good Service", R.string.transit_alert_status_good_service,
            R.drawable.ic_advisory_good),
    UNKNOWN("Unknown", 0, 0);

    public final static int iconResFor(String transitStatusLabel) {
        return fromLabel(transitStatusLabel).iconRes;
    }

    public final static String labelFor(Context context, String transitStatusLabel) {
        AlertStatus status = fromLabel(transitStatusLabel);
        // An unmatched status keeps the caller's own text, including null. For example, "delays"
        // matches DELAYS and yields its localized string, while "Detour" comes back unchanged.
        transitStatusLabel = UNKNOWN.equals(status)
                ? transitStatusLabel
                : (status.labelRes != 0
                ? context.getString(status.labelRes)
                : status.label);
        return transitStatusLabel;
    }

    public final String label;
    public final int labelRes;
    public final int iconRes;

    private AlertStatus(String label, int labelRes, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    /**
     * Scans the constants in declaration order, and the first label that is equal ignoring case
     * wins. A null label skips the scan.
     */
    private static AlertStatus fromLabel(String label) {
        if (label != null) {
            for (AlertStatus status : AlertStatus.values()) {
                if (status.label.equalsIgnoreCase(label)) {
                    return status;
                }
            }
        }
        return UNKNOWN;
    }

}
