package com.google.android.gms.internal.firebase_ml;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase ML's per-app context that detectors are built with (internal; not served):
 * {@code components.get(type)} gives its component of that type (the event loggers, the task runner).
 */
public final class MlContext {
    public final Components components = new Components();

    public static final class Components {
        private final Map<Class<?>, Object> components = new HashMap<>();

        Components() {
            components.put(UsageLogger.Factory.class, new UsageLogger.Factory());
            components.put(ModelTaskRunner.class, new ModelTaskRunner());
        }

        public <T> T get(Class<T> type) {
            return type.cast(components.get(type));
        }
    }
}
