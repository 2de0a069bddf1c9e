// Stand-in for FirebaseUI Auth's FirebaseUiException (com.firebaseui:firebase-ui-auth).
// A plain stand-in: no server. A sign-in error with an int error code.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public FirebaseUiException(int errorCode) {
        this(errorCode, "Sign-in error " + errorCode);
    }

    public FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
