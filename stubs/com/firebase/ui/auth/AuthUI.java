// Stand-in for FirebaseUI Auth's AuthUI (com.firebaseui:firebase-ui-auth).
// A plain stand-in: no server. The sign-in intent opens the stand-in PhoneSignInActivity,
// which signs the stand-in FirebaseAuth in with the phone number typed there.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    static final String EXTRA_THEME = "com.firebase.ui.auth.extra.THEME";
    static final String EXTRA_ALLOWED_COUNTRIES = "com.firebase.ui.auth.extra.ALLOWED_COUNTRIES";
    static final String EXTRA_TOS_URL = "com.firebase.ui.auth.extra.TOS_URL";
    static final String EXTRA_PRIVACY_URL = "com.firebase.ui.auth.extra.PRIVACY_URL";

    private static AuthUI instance;

    private AuthUI() {
    }

    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI();
        }
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class SignInIntentBuilder {

        private int theme;
        private boolean smartLockEnabled = true;
        private final List<IdpConfig> providers = new ArrayList<>();
        private String tosUrl;
        private String privacyPolicyUrl;

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /** Kept only; the stand-in has no Smart Lock. */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            this.smartLockEnabled = enabled;
            return this;
        }

        /**
         * Replaces the list without checks; FirebaseUI throws IllegalArgumentException when the
         * same provider is given twice.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            this.providers.clear();
            this.providers.addAll(providers);
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            this.tosUrl = tosUrl;
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        /** An intent for the stand-in sign-in screen, com.firebase.ui.auth.PhoneSignInActivity. */
        public Intent build() {
            Intent intent = new Intent(FirebaseApp.getAppContext(), PhoneSignInActivity.class);
            if (theme != 0) {
                intent.putExtra(EXTRA_THEME, theme);
            }
            ArrayList<String> countries = new ArrayList<>();
            for (IdpConfig provider : providers) {
                countries.addAll(provider.getAllowedCountries());
            }
            intent.putStringArrayListExtra(EXTRA_ALLOWED_COUNTRIES, countries);
            intent.putExtra(EXTRA_TOS_URL, tosUrl);
            intent.putExtra(EXTRA_PRIVACY_URL, privacyPolicyUrl);
            return intent;
        }
    }

    public static class IdpConfig {

        private final String providerId;
        private final List<String> allowedCountries;

        private IdpConfig(String providerId, List<String> allowedCountries) {
            this.providerId = providerId;
            this.allowedCountries = allowedCountries;
        }


        /** Stand-in helper: the country codes the phone provider allows (empty means any). */
        public List<String> getAllowedCountries() {
            return new ArrayList<>(allowedCountries);
        }

        public static class PhoneBuilder {

            private final List<String> allowedCountries = new ArrayList<>();

            /**
             * Takes any strings; FirebaseUI checks each entry and throws IllegalArgumentException
             * for one that is not a valid country code.
             */
            public PhoneBuilder setAllowedCountries(List<String> countries) {
                allowedCountries.clear();
                allowedCountries.addAll(countries);
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig("phone", new ArrayList<>(allowedCountries));
            }
        }
    }
}
