// Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase:firebase-auth).
// A plain stand-in: no server. A user is only the phone number it signed in with.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
