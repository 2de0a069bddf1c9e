// Stand-in for FirebaseUI Auth's ErrorCodes (com.firebaseui:firebase-ui-auth).
// A plain stand-in: the sign-in error codes that Splash tells apart.
package com.firebase.ui.auth;

public final class ErrorCodes {

    public static final int NO_NETWORK = 1;
    public static final int ERROR_USER_DISABLED = 12;

    private ErrorCodes() {
    }
}
