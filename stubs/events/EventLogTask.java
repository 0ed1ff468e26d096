package events;

import com.google.android.gms.internal.firebase_ml.h2_2;
import com.google.android.gms.internal.firebase_ml.r_2;
import com.google.android.gms.internal.firebase_ml.s1_2;

/**
 * Stand-in for Firebase ML's task that logs one usage event (internal; not served): builds the event
 * and hands it, with its type and two codes, to the logger.
 */
public final class EventLogTask implements Runnable {
    private final h2_2 logger;
    private final r_2.a_2 event;
    private final s1_2 type;
    private final int first;
    private final int second;

    public EventLogTask(h2_2 logger, r_2.a_2 event, s1_2 type, int first, int second) {
        this.logger = logger;
        this.event = event;
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        logger.log((r_2) event.l(), type, first, second);
    }
}
