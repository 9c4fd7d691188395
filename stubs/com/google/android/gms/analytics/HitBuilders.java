package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics service's hit builders (see Tracker).
 */
public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            // The library's builder stores the hit type under "&t", not "type".
            hit.put("type", "screenview");
            return hit;
        }
    }
}
