/*
 * Glide request manager whose builders are AppRequestBuilder and whose default options are
 * AppRequestOptions. The as method holds the only constructor call for builders. asBitmap,
 * asDrawable and load cast what the base methods return, relying on those methods building through
 * the overridden as. setRequestOptions wraps plain options, so options stored through it have the
 * subclass type.
 */
package com.renbetro.prediksi_bola.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceType) {
        return new AppRequestBuilder<>(glide, this, resourceType, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        if (toSet instanceof AppRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // For example, a plain RequestOptions with centerCrop and a placeholder becomes a
            // fresh AppRequestOptions that carries the same settings.
            super.setRequestOptions(new AppRequestOptions().apply(toSet));
        }
    }
}
