package pb;

/**
 * Stand-in for FirebaseTooManyRequestsException under its minified name (firebase-common, not served): a
 * number was sent more verification codes than the quota allows.
 */
public class i_2 extends f_2 {
    public i_2(String message) {
        super(message);
    }
}
