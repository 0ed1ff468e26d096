package pd;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Remote Config's ConfigCacheClient under its minified name (firebase-config, not served): holds
 * one set of values in memory; c(container) is put, b() is get.
 */
public final class c_2 {
    private d_2 container;

    public synchronized Task<d_2> c(d_2 container) {
        this.container = container;
        return Tasks.forResult(container);
    }

    public synchronized Task<d_2> b() {
        return Tasks.forResult(container);
    }

    /** The values held, or null. */
    public synchronized d_2 getBlocking() {
        return container;
    }
}
