/*
 * Saves a String-to-Bundle map in a Parcel alongside a view's superclass state. writeToParcel
 * writes the super state, the entry count, all keys as a string array, and all bundles as a typed
 * array. The parcel constructor reads them back in exactly that order, so the two must be changed
 * together.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Saved state that keeps a map of saved states with String keys.
 *
 */
public final class ExtendableSavedState extends AbsSavedState {

    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        int size = source.readInt();
        String[] keys = new String[size];
        // readStringArray needs an array of the same length that was written, which is why the
        // count is read first.
        source.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        source.readTypedArray(states, Bundle.CREATOR);
        // Keys and bundles are paired by index; if a key appears twice, the last bundle read is
        // the one kept.
        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    // Always fails; instances are only created from a parcel.
    public ExtendableSavedState() {
        super(EMPTY_STATE);
        throw new NullPointerException();
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getSuperState(), flags);
        final int size = states.size();
        dest.writeInt(size);
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];
        for (int i = 0; i < size; i++) {
            // Keys and values are copied at the same index, so their positions still match when
            // the parcel is read back.
            keys[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(states, 0);
    }

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader loader) {
                    // The ClassLoaderCreator form lets Parcel pass in the caller's class loader,
                    // which the super state is read with; the plain form below passes null
                    // instead.
                    return new ExtendableSavedState(parcel, loader);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel parcel) {
                    return new ExtendableSavedState(parcel, null);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };
}
