package com.google.firebase.auth;

import android.util.Base64;

import app.auth.AuthResponse;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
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
 * app calls, some under their minified names: phone sign-in with the codes PhoneAuthProvider sent, the
 * current user (field f), its ID token (c(user)) and sign-out. The project's users (one uid per phone
 * number) and the signed-in user live for the process.
 */
public class FirebaseAuth {
    static final String PROJECT = "stand-in-project";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Verification id -> {phone number, code} of the codes sent and not used yet. */
    final Map<String, String[]> pendingCodes = new HashMap<>();
    private final Map<String, zb.z_2> usersByPhone = new HashMap<>();

    /** The signed-in user (getCurrentUser()), null when signed out. */
    public wb.i_2 f;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    /** Signs in with a phone credential: its code must be the one sent under its verification id. */
    public synchronized Task<wb.c_2> signInWithCredential(wb.o_2 credential) {
        String[] sent = pendingCodes.get(credential.verificationId);
        if (sent == null) {
            return Tasks.forException(new wb.g_2("ERROR_INVALID_VERIFICATION_ID",
                    "The verification ID used to create the phone auth credential is invalid."));
        }
        if (!sent[1].equals(credential.smsCode)) {
            return Tasks.forException(new wb.g_2("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid. Please resend"
                            + " the verification code sms and be sure to use the verification code provided by the user."));
        }
        pendingCodes.remove(credential.verificationId);
        zb.z_2 user = usersByPhone.computeIfAbsent(sent[0], phone -> new zb.z_2(randomId(28), phone));
        f = user;
        return Tasks.forResult(new wb.c_2(user));
    }

    /** signInWithCredential under its minified name. */
    public Task<wb.c_2> a(wb.o_2 credential) {
        return signInWithCredential(credential);
    }

    /**
     * The user's ID token (getIdToken), under its minified name: a JWT whose payload holds the uid, the
     * phone number and an expiry (exp) an hour on. Its signature is a digest, not a key's.
     */
    public synchronized Task<AuthResponse> c(wb.i_2 user) {
        if (user == null || user != f) {
            return Tasks.forException(new pb.f_2("There is no signed-in user."));
        }
        long now = System.currentTimeMillis() / 1000;
        zb.z_2 phoneUser = (zb.z_2) user;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "RS256");
        header.addProperty("typ", "JWT");
        JsonObject identities = new JsonObject();
        JsonArray phones = new JsonArray();
        phones.add(phoneUser.o.phoneNumber);
        identities.add("phone", phones);
        JsonObject firebase = new JsonObject();
        firebase.add("identities", identities);
        firebase.addProperty("sign_in_provider", "phone");
        JsonObject payload = new JsonObject();
        payload.addProperty("iss", "https://securetoken.google.com/" + PROJECT);
        payload.addProperty("aud", PROJECT);
        payload.addProperty("sub", phoneUser.o.n);
        payload.addProperty("user_id", phoneUser.o.n);
        payload.addProperty("phone_number", phoneUser.o.phoneNumber);
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + 3600);
        payload.add("firebase", firebase);
        String signed = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encode(payload.toString().getBytes(StandardCharsets.UTF_8));
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signed.getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(new AuthResponse(signed + "." + encode(digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void signOut() {
        f = null;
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
