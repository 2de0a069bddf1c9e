// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase:firebase-auth).
// A plain stand-in: no server. The signed-in phone number is kept in SharedPreferences of
// FirebaseApp's context, so it survives the next start.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

public class FirebaseAuth {

    private static final String PREFS = "firebase_auth_stand_in";
    private static final String KEY_PHONE = "phone_number";

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        String phone = prefs().getString(KEY_PHONE, null);
        return phone == null ? null : new FirebaseUser(phone);
    }

    public void signOut() {
        prefs().edit().remove(KEY_PHONE).commit();
    }

    /** Stand-in helper (used by the stand-in sign-in screen and tests): signs in with a phone number and keeps it. */
    public FirebaseUser signInWithPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            throw new IllegalArgumentException("phoneNumber is empty");
        }
        prefs().edit().putString(KEY_PHONE, phoneNumber).commit();
        return new FirebaseUser(phoneNumber);
    }

    private static SharedPreferences prefs() {
        return FirebaseApp.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
