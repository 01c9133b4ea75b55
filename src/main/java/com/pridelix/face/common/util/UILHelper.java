/*
 * Holds the Universal Image Loader setup as an enum singleton. initLoader configures the shared
 * ImageLoader with three worker threads, a 10 MB LRU memory cache and a 50 MB LRU disk cache, then
 * builds the default display options. getDefaultOptions hands those options to callers such as
 * ImageLoaderUtils, building them first if initLoader has not run. initLoader must run before any
 * image is displayed, because the library refuses requests on an uninitialized loader.
 */
package com.pridelix.face.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.pridelix.face.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public enum UILHelper {
    INSTANCE;

    /**
     * Null until initLoader or getDefaultOptions creates it.
     */
    private DisplayImageOptions  defaultOptions;

    private static final String TAG = "UIL";

    /** M 的 倍数 */
    private static final int M_SIZE = 1024 * 1024;
    /** 图片内存缓存, 默认为 10M */
    private static final int MEMORY_CACHE_MAX_SIZE = 10 * M_SIZE;
    /** 图片硬盘缓存, 默认为 50M */
    private static final int DISK_CACHE_MAX_SIZE = 50 * M_SIZE;

    /**
     * Priority on Java's 1 to 10 thread scale, below the normal 5.
     */
    private static final int THREAD_PRIORITY = 3;
    private static final int THREAD_POOL_SIZE = 3;

    /**
     * Returns the options set by initLoader, or builds them on the first call if initLoader has
     * not run; later calls return the same instance.
     */
    public DisplayImageOptions getDefaultOptions() {
        if (defaultOptions == null) {
            synchronized (this.getClass()) {
                defaultOptions = createDefaultOptions();
            }
        }
        return defaultOptions;
    }

    private DisplayImageOptions createDefaultOptions() {

        // Loading, empty-URI and failure states all show default_icon. These options keep images
        // in memory but do not write them to disk. RGB_565 uses 2 bytes per pixel instead of 4, so
        // a 1000x1000 bitmap takes about 2,000,000 bytes.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    public void initLoader(Context context) {
        // The memory limit is 10 * 1024 * 1024 = 10,485,760 bytes, and
        // denyCacheImageMultipleSizesInMemory keeps at most one decoded size per URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(THREAD_POOL_SIZE)
                .threadPriority(THREAD_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LRULimitedMemoryCache(MEMORY_CACHE_MAX_SIZE))
                .diskCache(getDefaultDiskCache(context))
                .build();

        ImageLoader.getInstance().init(config);
        // Rebuilt after init, replacing any options created lazily earlier.
        defaultOptions = createDefaultOptions();
    }

    /** 获得默认的图片硬盘缓存, LRU缓存(Least Recently Used 最近最少使用), 缓存大小为 50 M; 创建失败时使用不限大小的缓存 */
    private DiskCache getDefaultDiskCache(Context context) { 
        // Cache files live in a directory named faceMemory, which StorageUtils supplies.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "faceMemory"); 
        DiskCache diskCache; 
        try { 
            // Caps the cache at 50 * 1024 * 1024 = 52,428,800 bytes and names files by each URI's
            // hash code. If this throws IOException, the fallback below uses the same directory
            // with no size cap.
            diskCache = new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), DISK_CACHE_MAX_SIZE);
        } catch (IOException e) { 
            TLog.log(TAG, "create lru disc cache error:" + e.getMessage()); 
            diskCache = new UnlimitedDiskCache(cacheDir); 
        } 
        return diskCache; 
    }
    
}
