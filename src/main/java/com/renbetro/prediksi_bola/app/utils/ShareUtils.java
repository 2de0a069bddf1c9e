/*
 * Wraps the text in a text/plain ACTION_SEND intent and starts it through the system chooser from
 * the view's context.
 */
package com.renbetro.prediksi_bola.app.utils;

import android.content.Intent;
import android.view.View;

/**
 * Shares plain text through the system chooser.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    public static void shareText(String text, View view) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        // A null title leaves the chooser's heading to the system.
        view.getContext().startActivity(Intent.createChooser(send, null));
    }
}
