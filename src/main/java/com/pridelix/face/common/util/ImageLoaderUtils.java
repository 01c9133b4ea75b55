/*
 * Thin wrappers over the shared ImageLoader that throw IllegalArgumentException for a null
 * ImageView before any loading starts.
 */
package com.pridelix.face.common.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderUtils {

    public static void displayWithDefaultOptions(String url, ImageView view) {
        if (view == null)
            throw new IllegalArgumentException("argument error");
        ImageLoader.getInstance().displayImage(url, view, UILHelper.INSTANCE.getDefaultOptions());
    }

    public static void displayWithoutCache(String url, ImageView view) {
        if (view == null)
            throw new IllegalArgumentException("argument error");
        // With no options argument, the loader's configured defaults apply instead of UILHelper's
        // default_icon options.
        ImageLoader.getInstance().displayImage(url, view);
    }
}
