/*
 * Lets GalleryFinal load local photos through the Universal Image Loader singleton, decoded at the
 * requested size and kept out of both the memory and disk caches.
 */
package com.pridelix.face.common.widget.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.GFImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * GalleryFinal 的图片加载交给 Universal Image Loader（本地文件，不做缓存）
 */
public class UILImageLoader implements cn.finalteam.galleryfinal.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves memory
        // for photos.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Universal Image Loader loads by URI, so the local path gets the file scheme; ImageSize
        // bounds decoding to the given width and height.
        ImageLoader.getInstance().displayImage("file://" + path, new ImageViewAware(imageView), options,
                new ImageSize(width, height), null, null);
    }

    @Override
    public void clearMemoryCache() {
        // Clears the shared singleton's memory cache, which affects every other user of
        // ImageLoader in the app.
        ImageLoader.getInstance().clearMemoryCache();
    }
}
