/*
 * Entry points that return Glide's request manager for a context or fragment, typed as
 * AppRequestManager. The casts throw ClassCastException unless Glide is set up to create
 * AppRequestManager instances.
 */
package com.renbetro.prediksi_bola.app.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public final class GlideUtil {
    public static AppRequestManager with(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }
}
