/*
 * Wraps Glide: both loaders build the same request with optional placeholder and error drawables
 * and differ only in the circle crop applied on top of it.
 */
package com.renlemex.base.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

/**
 * Image loading through Glide. A resource id of 0 means no placeholder / error image.
 */
public class ImageManager {

    public static void loadImage(Context context, String url, ImageView view, int placeholder, int error) {
        build(context, url, placeholder, error).into(view);
    }

    public static void loadCircleImage(Context context, String url, ImageView view, int placeholder, int error) {
        build(context, url, placeholder, error).apply(RequestOptions.circleCropTransform()).into(view);
    }

    private static RequestBuilder<Drawable> build(Context context, String url, int placeholder, int error) {
        RequestOptions options = new RequestOptions();
        // Zero is skipped so no placeholder is set at all instead of an invalid resource id.
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        // The error drawable is shown when the load fails, e.g. for a null or unreachable URL.
        if (error != 0) {
            options = options.error(error);
        }
        // Glide.with ties the request to the lifecycle of the given context, so it stops with that
        // activity or fragment.
        return Glide.with(context).load(url).apply(options);
    }
}
