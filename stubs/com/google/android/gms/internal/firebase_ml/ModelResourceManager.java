package com.google.android.gms.internal.firebase_ml;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase ML's model resource manager (internal; not served): idleResources holds the
 * resources that are loaded and idle; takeIntoUse(resource) takes one into use, and a task gives it back
 * when it ends.
 */
public final class ModelResourceManager {
    public final Set<Object> idleResources = new HashSet<>();

    public synchronized void takeIntoUse(Object resource) {
        idleResources.remove(resource);
    }
}
