/*
 * Resolver for CallbackToFutureAdapter that puts the completer into a shared AtomicReference, so
 * other code can complete the future later. It returns a debug tag made of the label plus a suffix
 * chosen by mode: 0 gives "-cancellation", and any other value gives "-Surface".
 */
package app.camerax;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public final class CompleterCallback implements CallbackToFutureAdapter.Resolver {
    public final int mode;
    public final AtomicReference completerRef;
    public final String label;

    public CompleterCallback(AtomicReference completerRef, String label, int mode) {
        this.mode = mode;
        this.completerRef = completerRef;
        this.label = label;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        int mode = this.mode;
        String label = this.label;
        AtomicReference completerRef = this.completerRef;
        switch (mode) {
            case 0:
                // Each call replaces whatever completer the reference held before.
                completerRef.set(completer);
                return label + "-cancellation";
            default:
                completerRef.set(completer);
                return label + "-Surface";
        }
    }
}
