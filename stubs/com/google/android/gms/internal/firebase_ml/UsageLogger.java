package com.google.android.gms.internal.firebase_ml;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase ML's usage-event logger (internal; not served; the real one sends the events
 * to Google's logging service): writes each event to LOGGER. Its Factory gives the logger of a kind.
 */
public final class UsageLogger {
    public static final GmsLogger LOGGER = new GmsLogger("MlStatsLogger", "");

    public final int kind;

    UsageLogger(int kind) {
        this.kind = kind;
    }

    public void log(UsageEventProto event, UsageEventType type, int first, int second) {
        LOGGER.i("MlStatsLogger", type + " (" + kind + ", " + first + ", " + second + "): " + event);
    }

    public static final class Factory {
        private final Map<Integer, UsageLogger> loggers = new HashMap<>();

        public synchronized UsageLogger loggerFor(int kind) {
            return loggers.computeIfAbsent(kind, UsageLogger::new);
        }
    }
}
