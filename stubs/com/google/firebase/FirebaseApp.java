package com.google.firebase;

/**
 * Stand-in for FirebaseApp (com.google.firebase:firebase-common, not served), with only the members the
 * app calls: the default app, which the Firebase Auth stand-in is bound to, and its components (ML Vision's).
 */
public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();
    private final java.util.Map<Class<?>, Object> components = new java.util.HashMap<>();

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    /** The app's component of that class. */
    public synchronized <T> T get(Class<T> type) {
        return type.cast(components.computeIfAbsent(type, k -> {
            try {
                return k.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
