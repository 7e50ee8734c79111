/*
 * Loads a URL into an ImageView through Glide, center-cropped and, when the radius is positive,
 * with corners rounded by that many dp converted to pixels. loadCropImage is the radius-0 case.
 * Both show the default book cover while loading and when the load fails.
 */
package com.pelsavo.novel.utils.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelsavo.novel.R;

/**
 * Cover and ad images through Glide.
 */
public class ComImageLoadUtils {

    /**
     * Center-cropped with rounded corners of radius dp (0 = square corners).
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView, int radius) {
        if (context == null || imageView == null) {
            return;
        }
        // A radius of 0 or below takes plain centerCrop. CenterCrop runs before RoundedCorners, so
        // the corners are cut from the already cropped image.
        RequestOptions options = radius > 0
                ? new RequestOptions().transform(new CenterCrop(), new RoundedCorners(dp(context, radius)))
                : new RequestOptions().centerCrop();
        Glide.with(context).load(url).apply(options.placeholder(R.drawable.ic_book_cover_default)
                .error(R.drawable.ic_book_cover_default)).into(imageView);
    }

    public static void loadCropImage(Context context, String url, ImageView imageView) {
        loadRoundImage(context, url, imageView, 0);
    }

    private static int dp(Context context, int dp) {
        // Rounds dp to whole pixels: 8 dp at density 2.75 gives 22.0 + 0.5 = 22.5, which is cast
        // to 22.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
