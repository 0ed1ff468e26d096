package com.google.android.gms.internal.firebase_ml;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase ML's per-app context that detectors are built with (internal; not served):
 * {@code a.b(type)} gives its component of that type (the event loggers, the task runner).
 */
public final class g2 {
    public final Components a = new Components();

    public static final class Components {
        private final Map<Class<?>, Object> components = new HashMap<>();

        Components() {
            components.put(h2_2.a_2.class, new h2_2.a_2());
            components.put(d2_2.class, new d2_2());
        }

        public <T> T b(Class<T> type) {
            return type.cast(components.get(type));
        }
    }
}
