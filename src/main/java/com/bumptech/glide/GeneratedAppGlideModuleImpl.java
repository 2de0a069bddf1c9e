package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.renbetro.prediksi_bola.app.utils.AppRequestManager;
import com.renbetro.prediksi_bola.app.utils.SvgModule;

import java.util.Collections;
import java.util.Set;

/**
 * The registration Glide looks up by this name at its first use: it hands Glide the app's
 * SvgModule and makes every RequestManager an AppRequestManager, as GlideUtil expects.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final SvgModule appGlideModule = new SvgModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }
}
