package events;

import com.google.android.gms.internal.firebase_ml.UsageLogger;
import com.google.android.gms.internal.firebase_ml.UsageEventProto;
import com.google.android.gms.internal.firebase_ml.UsageEventType;

/**
 * Stand-in for Firebase ML's task that logs one usage event (internal; not served): builds the event
 * and hands it, with its type and two codes, to the logger.
 */
public final class EventLogTask implements Runnable {
    private final UsageLogger logger;
    private final UsageEventProto.Builder event;
    private final UsageEventType type;
    private final int first;
    private final int second;

    public EventLogTask(UsageLogger logger, UsageEventProto.Builder event, UsageEventType type, int first, int second) {
        this.logger = logger;
        this.event = event;
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        logger.log((UsageEventProto) event.build(), type, first, second);
    }
}
