/*
 * Wraps Glide loads into image views or custom targets from URLs, drawables, bitmaps or resource
 * ids, with an optional placeholder, circle crop or blur. Every call catches and drops any
 * exception, so a load that Glide refuses to start, for example for a destroyed Activity, leaves
 * the view as it was and reports nothing. URL loads without a transformation cache only the
 * decoded result on disk, while the circle and blur loads cache both the source and the result.
 */
package com.belvira.reader.util;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {

    /**
     * The decoded Drawable goes to the caller's CustomTarget instead of a view, so the caller
     * decides where it is shown; the placeholder is delivered to that same target while loading.
     */
    public static void loadIntoTarget(Context context, String url, @DrawableRes int placeholderResId, @NonNull CustomTarget<Drawable> target) {
        try {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.placeholderOf(placeholderResId)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(target);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void loadImage(Context context, String url, @NonNull ImageView imageView) {
        try {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void loadImageWithPlaceholder(Context context, String url, @DrawableRes int placeholderResId, @NonNull ImageView imageView) {
        try {
            Glide.with(context).load(url)
                    .apply(RequestOptions.placeholderOf(placeholderResId).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(imageView);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void loadDrawable(Context context, Drawable drawable, @NonNull ImageView imageView) {
        try {
            // Drawables, bitmaps and resource ids use Glide's default caching, since none of these
            // calls sets a DiskCacheStrategy.
            Glide.with(context).load(drawable).into(imageView);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void loadBitmap(Context context, Bitmap bitmap, @NonNull ImageView imageView) {
        try {
            Glide.with(context).load(bitmap).into(imageView);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void loadResource(Context context, @DrawableRes int resourceId, @NonNull ImageView imageView) {
        try {
            Glide.with(context).load(resourceId).into(imageView);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void loadCircleImage(Context context, String url, @NonNull ImageView imageView) {
        try {
            Glide.with(context).load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void loadBlurImageWithPlaceholder(Context context, String url, 
                                                      @DrawableRes int placeholderResId, @NonNull ImageView imageView) {
        try {
            Glide.with(context).load(url)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation()).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(placeholderResId))
                    .into(imageView);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void loadCircleResource(Context context, @DrawableRes int resourceId, @NonNull ImageView imageView) {
        try {
            Glide.with(context).load(resourceId)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void preload(Context context, String url) {
        try {
            // Starts a load with no target, which only fills Glide's caches for this url under the
            // RESOURCE strategy.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).preload();
        } catch (Exception e) {
            // ignored
        }
    }

    public static void clear(Context context, @NonNull ImageView imageView) {
        try {
            // Cancels any pending load for the view and lets Glide release the resource it was
            // showing there.
            Glide.with(context).clear(imageView);
        } catch (Exception e) {
            // ignored
        }
    }
}
