/*
 * Deletes the contents of the app's internal and external cache folders and measures folder sizes.
 * A formatter turns a byte count into a two-decimal string with a unit.
 */
package com.pridelix.face.common.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理
 */
public class DataCleanManager {

    /** 清除 /data/data/包名/cache */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /** 清除外部 cache（不可用时为 null，什么也不做） */
    public static void cleanExternalCache(Context context) {
        deleteFilesByDirectory(context.getExternalCacheDir());
    }

    /** 删除目录下的所有文件和子目录，保留目录本身；null 或非目录时什么也不做 */
    public static void deleteFilesByDirectory(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                // Children are emptied first because a directory can only be deleted once it is
                // empty.
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }

    public static long getFolderSize(File file) throws Exception {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file, so its length is the size; an empty
            // directory sums to 0.
            return file.length();
        }
        long size = 0;
        for (File item : files) {
            size += getFolderSize(item);
        }
        return size;
    }

    /** 如 512.00B、1.50MB */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides by 1024 until the value drops below it or reaches TB: 1572864 becomes 1536 KB
        // and then 1.5 MB, printed as 1.50MB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
