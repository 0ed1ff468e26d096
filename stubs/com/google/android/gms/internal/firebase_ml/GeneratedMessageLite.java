package com.google.android.gms.internal.firebase_ml;

/**
 * Stand-in for the protobuf-lite message base of Firebase ML's logging protos (internal; not served).
 * A message is set through its Builder: instance is the message being built, isBuilt whether build() has
 * handed it out, copyOnWriteInternal() copies it before a change after that.
 */
public abstract class GeneratedMessageLite implements Cloneable {

    public static class Builder {
        public GeneratedMessageLite instance;
        public boolean isBuilt;

        public Builder(GeneratedMessageLite message) {
            this.instance = message;
        }

        public void copyOnWriteInternal() {
            try {
                instance = (GeneratedMessageLite) instance.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        public GeneratedMessageLite build() {
            isBuilt = true;
            return instance;
        }
    }
}
