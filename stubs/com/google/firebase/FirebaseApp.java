// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common).
// A plain stand-in: no server, no google-services.json. It only keeps the application context,
// which the other Firebase stand-ins (auth, remote config, FirebaseUI) read.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Keeps the application context; a later call replaces it (each Robolectric test has a new app). */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext();
        instance = new FirebaseApp(appContext != null ? appContext : context);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized: call FirebaseApp.initializeApp(Context) first");
        }
        return instance;
    }

    /** Stand-in helper: the application context given to initializeApp. */
    public static Context getAppContext() {
        return getInstance().context;
    }
}
