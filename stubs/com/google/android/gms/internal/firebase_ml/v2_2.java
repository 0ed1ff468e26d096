package com.google.android.gms.internal.firebase_ml;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the base of Firebase ML Vision's on-device detectors (internal; not served): the
 * detector's operation {@code n} and the app's task runner {@code o}.
 */
public abstract class v2_2<T> implements Closeable {
    public final y1_2<T, y2_2> n;
    public final d2_2 o;

    protected v2_2(g2 context, y1_2<T, y2_2> operation) {
        this.n = operation;
        this.o = context.a.b(d2_2.class);
    }

    @Override
    public void close() throws IOException {
        synchronized (o.a) {
            o.a.c.remove(n);
        }
    }
}
