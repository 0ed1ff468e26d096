package com.google.android.gms.internal.firebase_ml;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase ML's model resource manager (internal; not served): {@code c} holds the
 * resources that are loaded and idle; {@code a(resource)} takes one into use, and a task gives it back
 * when it ends.
 */
public final class o2_2 {
    public final Set<Object> c = new HashSet<>();

    public synchronized void a(Object resource) {
        c.remove(resource);
    }
}
