/*
 * Turns a decoded Bitmap resource into a BitmapDrawable resource by pairing it with the Resources
 * passed in at construction.
 */
package com.bumptech.glide.load.resource.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

/**
 * An {@link com.bumptech.glide.load.resource.transcode.ResourceTranscoder} that
 * converts {@link Bitmap}s into {@link BitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public BitmapDrawableTranscoder(Resources resources) {
        // Rejects a null Resources up front, so transcode never has to check it.
        Preconditions.checkNotNull(resources);
        this.resources = resources;
    }

    /**
     * 해당 Bitmap을 BitamapDrawable로 변경하여 제공한다.
     */
    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, com.bumptech.glide.load.Options options) {
        // The options argument is ignored; the result depends only on the stored resources and the
        // incoming bitmap resource.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
