/*
 * Glide module that lets Glide load SVG files: streams are decoded to SVG by SvgDecoder, then
 * converted to PictureDrawable by SvgDrawableTranscoder. Append places the SVG decoder after the
 * stream decoders already registered. Manifest parsing is off, so Glide modules declared in the
 * manifest are not read.
 */
package com.renbetro.prediksi_bola.app.utils;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

// library untuk memuat svg
public class SvgModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
