package com.google.android.gms.internal.firebase_ml;

/**
 * Stand-in for the protobuf-lite message base of Firebase ML's logging protos (internal; not served).
 * A message is set through its builder {@code a_2}: {@code o} is the message being built, {@code p}
 * whether {@code l()} has handed it out, {@code i()} copies it before a change after that.
 */
public abstract class a4_2 implements Cloneable {

    public static class a_2 {
        public a4_2 o;
        public boolean p;

        public a_2(a4_2 message) {
            this.o = message;
        }

        public void i() {
            try {
                o = (a4_2) o.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        public a4_2 l() {
            p = true;
            return o;
        }
    }
}
