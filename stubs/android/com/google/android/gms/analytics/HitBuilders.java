// Stand-in for Google Analytics' HitBuilders: the event builder the app fills (a plain map of hit fields).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<String, String>();

        public EventBuilder() {
            this.params.put("&t", "event");
        }

        public EventBuilder set(final String name, final String value) {
            this.params.put(name, value);
            return this;
        }

        public EventBuilder setAction(final String action) {
            return this.set("&ea", action);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(this.params);
        }
    }
}
