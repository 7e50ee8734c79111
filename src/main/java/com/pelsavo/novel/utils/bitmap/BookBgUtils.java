/*
 * Loads the cover through Glide into an 8 by 8 target and averages its pixels. It then sets a
 * top-to-bottom gradient on the view, from half that average colour down to a fixed near-black.
 */
package com.pelsavo.novel.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Tints a screen's background after a book's cover: a vertical gradient from the cover's mean
 * colour (darkened) to near black.
 */
public class BookBgUtils {

    /**
     * type: the screen asking (19 = listen screen); every type gets the same gradient.
     */
    public static void changeBg(Context context, final View view, String cover, int type) {
        // Nothing loads without a context or a view.
        if (context == null || view == null) {
            return;
        }
        // The small target size makes Glide decode a tiny bitmap, so the loop reads few pixels.
        Glide.with(context).asBitmap().load(cover).into(new CustomTarget<Bitmap>(8, 8) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // The sums are long and are divided once per channel.
                long r = 0, g = 0, b = 0;
                int n = bitmap.getWidth() * bitmap.getHeight();
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    for (int y = 0; y < bitmap.getHeight(); y++) {
                        int c = bitmap.getPixel(x, y);
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                    }
                }
                // The mean is halved: a mean of (200, 120, 60) gives a top colour of (100, 60,
                // 30).
                int top = Color.rgb((int) (r / n / 2), (int) (g / n / 2), (int) (b / n / 2));
                view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{top, Color.rgb(20, 22, 26)}));
            }

            // The background is not reset when the load is cleared.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
