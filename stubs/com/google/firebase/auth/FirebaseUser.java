package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for FirebaseUser (firebase-auth, not served): a user signed in by phone, with its uid and phone
 * number.
 */
public final class FirebaseUser {
    private final String uid;
    private final String phoneNumber;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The user's ID token, while the user is the one signed in. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return FirebaseAuth.getInstance().getAccessToken(this);
    }
}
