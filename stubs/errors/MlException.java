package errors;

/**
 * Stand-in for Firebase ML's FirebaseMLException (not served) under the name the barcode copy calls: a
 * message and a status code (3 = invalid argument).
 */
public class MlException extends Exception {
    public final int code;

    public MlException(String message, int code) {
        super(message);
        this.code = code;
    }
}
