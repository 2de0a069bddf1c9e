// Stand-in for FirebaseUI Auth's IdpResponse (com.firebaseui:firebase-ui-auth).
// A plain stand-in: no server. The response travels in the result intent as one Bundle extra
// holding the signed-in phone number or the error code and message.
package com.firebase.ui.auth;

import android.content.Intent;
import android.os.Bundle;

public class IdpResponse {

    /** Key of the Bundle extra that carries the response in a result intent. */
    public static final String EXTRA_IDP_RESPONSE = "com.firebase.ui.auth.extra.IDP_RESPONSE";

    private static final String KEY_PHONE = "phone_number";
    private static final String KEY_ERROR_CODE = "error_code";
    private static final String KEY_ERROR_MESSAGE = "error_message";

    private final String phoneNumber;
    private final FirebaseUiException error;

    private IdpResponse(String phoneNumber, FirebaseUiException error) {
        this.phoneNumber = phoneNumber;
        this.error = error;
    }

    /** Stand-in helper: a successful response for a phone sign-in. */
    public static IdpResponse success(String phoneNumber) {
        return new IdpResponse(phoneNumber, null);
    }

    /** Stand-in helper: a failed response carrying the error. */
    public static IdpResponse failure(FirebaseUiException error) {
        return new IdpResponse(null, error);
    }

    /** The response in a result intent, or null when the intent is null or carries none. */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null) {
            return null;
        }
        Bundle bundle = data.getBundleExtra(EXTRA_IDP_RESPONSE);
        if (bundle == null) {
            return null;
        }
        FirebaseUiException error = null;
        if (bundle.containsKey(KEY_ERROR_CODE)) {
            error = new FirebaseUiException(bundle.getInt(KEY_ERROR_CODE), bundle.getString(KEY_ERROR_MESSAGE));
        }
        return new IdpResponse(bundle.getString(KEY_PHONE), error);
    }

    /** A result intent carrying this response. */
    public Intent toIntent() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE, phoneNumber);
        if (error != null) {
            bundle.putInt(KEY_ERROR_CODE, error.getErrorCode());
            bundle.putString(KEY_ERROR_MESSAGE, error.getMessage());
        }
        return new Intent().putExtra(EXTRA_IDP_RESPONSE, bundle);
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The error, or null for a successful sign-in. */
    public FirebaseUiException getError() {
        return error;
    }
}
