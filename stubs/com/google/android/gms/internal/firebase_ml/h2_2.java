package com.google.android.gms.internal.firebase_ml;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase ML's usage-event logger (internal; not served; the real one sends the events
 * to Google's logging service): writes each event to the log {@code k}. {@code a_2} gives the logger
 * of a kind ({@code f(kind)}).
 */
public final class h2_2 {
    public static final GmsLogger k = new GmsLogger("MlStatsLogger", "");
    public final int kind;

    h2_2(int kind) {
        this.kind = kind;
    }

    public void log(r_2 event, s1_2 type, int first, int second) {
        k.i("MlStatsLogger", type + " (" + kind + ", " + first + ", " + second + "): " + event);
    }

    public static final class a_2 {
        private final Map<Integer, h2_2> loggers = new HashMap<>();

        public synchronized h2_2 f(int kind) {
            return loggers.computeIfAbsent(kind, h2_2::new);
        }
    }
}
