package app.camerax;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stores the given completer in the shared reference so it can be resolved later. The returned
 * string is only a tag: "-cancellation" for mode 0, "-Surface" for any other mode.
 */
public final class CompleterCallback implements CallbackToFutureAdapter.Resolver {
    public final int mode;
    public final AtomicReference completer;
    public final String label;

    public CompleterCallback(AtomicReference completer, String label, int mode) {
        this.mode = mode;
        this.completer = completer;
        this.label = label;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer callback) {
        int mode = this.mode;
        String label = this.label;
        AtomicReference completer = this.completer;
        switch (mode) {
            case 0:
                completer.set(callback);
                return label + "-cancellation";
            default:
                completer.set(callback);
                return label + "-Surface";
        }
    }
}
