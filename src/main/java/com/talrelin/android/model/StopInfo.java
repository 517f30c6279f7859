/*
 * Describes a stop with its names, codes and flags. Stops are ordered by name, then sortKey, then
 * code, while equality and hashing use key or stopId.
 */
package com.talrelin.android.model;

public final class StopInfo implements Comparable {

    public String[] aliases;
    public String[] tags;
    public String[] extras;
    public String code;
    public String stopId;
    public String sortKey;
    public String key;
    public String parentStation;
    public String platformCode;
    public String name;
    public String notes;
    public String icon;
    public String url;
    public String language;
    public String zone;
    public boolean active;
    public boolean accessible;
    public boolean wheelchair;

    /**
     * A null other or a null other name gives -1, and a null own name gives 1. With equal names,
     * sortKey decides only when both are set and differ. Codes compare next, and a missing own
     * code sorts after a present one. For example, "Main St" with codes "A" and "B" gives a
     * negative result.
     */
    public final int compareByFields(StopInfo other) {
        int i = -1;
        if (other != null && other.name != null) {
            if (name == null) {
                i = 1;
            } else {
                int byName = name.compareTo(other.name);
                if (byName != 0) {
                    i = byName;
                } else {
                    if (!(other.sortKey == null || sortKey == null)) {
                        int j = sortKey.compareTo(other.sortKey);
                        if (j != 0) {
                            return j;
                        }
                    }
                    // With equal names and a code only on this stop, the result stays -1.
                    if (other.code != null) {
                        if (code == null) {
                            i = 1;
                        } else {
                            i = code.compareTo(other.code);
                        }
                    } else if (code == null) {
                        i = 0;
                    }
                }
            }
        }
        return i;
    }


    @Override
    public final int compareTo(Object o) {
        return compareByFields((StopInfo) o);
    }

    @Override
    public final boolean equals(Object o) {
        // Any object with the same hash is equal, so two stops sharing a key match even when their
        // names differ.
        return o != null && hashCode() == o.hashCode();
    }

    /**
     * The hash uses key, then stopId, then 0.
     */
    @Override
    public final int hashCode() {
        return key == null
                ? (stopId == null ? 0 : stopId.hashCode())
                : key.hashCode();
    }

}
