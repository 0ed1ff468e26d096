package pb;

/**
 * Stand-in for FirebaseException under its minified name (firebase-common, not served).
 */
public class f_2 extends Exception {
    public f_2(String message) {
        super(message);
    }
}
