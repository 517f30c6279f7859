/*
 * Wraps one JSON key and reads or writes it on an org.json JSONObject, turning each JSONException
 * into an IOException so callers handle one checked exception. Getters answer an absent key with
 * null, 0, 0.0 or false instead of throwing. The lenient numeric getters parse the string form and
 * fall back to 0 on text that does not parse.
 */
package com.talrelin.android.json.transit;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonField {
    /**
     * The exact key name looked up in and written to the JSONObject.
     */
    public final String key;

    public JsonField(String key) {
        this.key = key;
    }

    public final JSONArray getJSONArray(JSONObject json) throws IOException {
        try {
            // json must not be null, since has() is called on it directly; an absent key gives
            // null.
            return json.has(this.key) ? json.getJSONArray(this.key) : null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public final JSONObject getJSONObject(JSONObject json) throws IOException {
        try {
            return json.has(this.key) ? json.getJSONObject(this.key) : null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Only the exact string "1" is true; "0", "true" and an absent key all give false.
     */
    public final boolean getBoolean(JSONObject json) throws IOException {
        String str = getString(json);
        return str != null && "1".equals(str);
    }

    /**
     * Parses the string form; absent or unparsable text such as "abc" gives 0.0.
     */
    public final double getDoubleLenient(JSONObject json) throws IOException {
        double d = 0.0d;
        String tmp = getString(json);
        if (tmp != null) {
            try {
                d = Double.parseDouble(tmp);
            } catch (NumberFormatException e) {
            }
        }
        return d;
    }

    public final int getInt(JSONObject json) throws IOException {
        try {
            // Strict: an absent key gives 0, but a present value JSONObject cannot read as an int
            // throws IOException.
            return json.has(this.key) ? json.getInt(this.key) : 0;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Parses the string form with Integer.parseInt: "42" gives 42, while "4.2", "abc" and an
     * absent key give 0.
     */
    public final int getIntLenient(JSONObject json) throws IOException {
        int i = 0;
        String tmp = getString(json);
        if (tmp != null) {
            try {
                i = Integer.parseInt(tmp);
            } catch (NumberFormatException e) {
            }
        }
        return i;
    }

    public final long getLong(JSONObject json) throws IOException {
        try {
            // Strict like getInt: absent gives 0, and an unreadable value throws IOException.
            return json.has(this.key) ? json.getLong(this.key) : 0L;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public final String getString(JSONObject json) throws IOException {
        try {
            return json.has(this.key) ? json.getString(this.key) : null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public final void putBoolean(JSONObject json, boolean z) throws IOException {
        try {
            json.put(this.key, z);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public final void putInt(JSONObject json, int i) throws IOException {
        try {
            json.put(this.key, i);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public final void putObject(JSONObject json, Object obj) throws IOException {
        try {
            // A null obj removes the key, as JSONObject.put does, so getters later see it as
            // absent.
            json.put(this.key, obj);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
