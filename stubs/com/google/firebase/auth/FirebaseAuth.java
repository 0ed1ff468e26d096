package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served), with only the members the
 * app calls: phone sign-in with the codes PhoneAuthProvider sent, the current user, its ID token and
 * sign-out. The project's users (one uid per phone
 * number) and the signed-in user live for the process.
 */
public class FirebaseAuth {
    static final String PROJECT = "stand-in-project";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Verification id -> {phone number, code} of the codes sent and not used yet. */
    final Map<String, String[]> pendingCodes = new HashMap<>();
    private final Map<String, FirebaseUser> usersByPhone = new HashMap<>();

    /** The signed-in user, null when signed out. */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    /** Signs in with a phone credential: its code must be the one sent under its verification id. */
    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sent = pendingCodes.get(credential.verificationId);
        if (sent == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID",
                    "The verification ID used to create the phone auth credential is invalid."));
        }
        if (!sent[1].equals(credential.smsCode)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid. Please resend"
                            + " the verification code sms and be sure to use the verification code provided by the user."));
        }
        pendingCodes.remove(credential.verificationId);
        FirebaseUser user = usersByPhone.computeIfAbsent(sent[0], phone -> new FirebaseUser(randomId(28), phone));
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The user's ID token (FirebaseUser.getIdToken): a JWT whose payload holds the uid, the phone number
     * and an expiry (exp) an hour on. Its signature is a digest, not a key's.
     */
    synchronized Task<GetTokenResult> getAccessToken(FirebaseUser user) {
        if (user == null || user != currentUser) {
            return Tasks.forException(new FirebaseException("There is no signed-in user."));
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "RS256");
        header.addProperty("typ", "JWT");
        JsonObject identities = new JsonObject();
        JsonArray phones = new JsonArray();
        phones.add(user.getPhoneNumber());
        identities.add("phone", phones);
        JsonObject firebase = new JsonObject();
        firebase.add("identities", identities);
        firebase.addProperty("sign_in_provider", "phone");
        JsonObject payload = new JsonObject();
        payload.addProperty("iss", "https://securetoken.google.com/" + PROJECT);
        payload.addProperty("aud", PROJECT);
        payload.addProperty("sub", user.getUid());
        payload.addProperty("user_id", user.getUid());
        payload.addProperty("phone_number", user.getPhoneNumber());
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + 3600);
        payload.add("firebase", firebase);
        String signed = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encode(payload.toString().getBytes(StandardCharsets.UTF_8));
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signed.getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(new GetTokenResult(signed + "." + encode(digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    static String randomId(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < length; i++) id.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return id.toString();
    }

    static String randomCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
