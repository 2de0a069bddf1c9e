package com.renbetro.prediksi_bola.app.utils;

import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;

/**
 * Options for an SVG logo: the source is decoded as an SVG, which SvgModule's transcoder turns
 * into the PictureDrawable the request asks for.
 */
public class SvgRequestOptions extends RequestOptions {

    public SvgRequestOptions() {
        decode(SVG.class);
    }
}
