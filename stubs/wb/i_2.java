package wb;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for FirebaseUser under its minified name (firebase-auth, not served): l1() is getUid(), s1()
 * the FirebaseApp the user belongs to.
 */
public abstract class i_2 {
    public abstract String l1();

    public FirebaseApp s1() {
        return FirebaseApp.getInstance();
    }
}
