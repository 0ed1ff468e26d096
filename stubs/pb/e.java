package pb;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for FirebaseApp under its minified name (firebase-common, not served): d() is getInstance().
 */
public final class e {
    public static FirebaseApp d() {
        return FirebaseApp.getInstance();
    }
}
