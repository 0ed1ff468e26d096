package network;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ids of the image matching requests in flight, added and removed by OkHttp's threads and read by the
 * upload worker, which holds its uploads back while any are pending.
 */
public final class RequestTracker {

    private static final RequestTracker instance = new RequestTracker();

    public final Set<String> pendingRequestIds = ConcurrentHashMap.newKeySet();

    public static RequestTracker getInstance() {
        return instance;
    }
}
