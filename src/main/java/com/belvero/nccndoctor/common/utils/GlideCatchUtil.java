/*
 * Measures and clears Glide's image caches. The size is the recursive byte total of Glide's
 * default internal disk cache folder, formatted in 1024-based units. Clearing is split by thread
 * because Glide requires clearMemory on the main thread and clearDiskCache off it.
 */
package com.belvero.nccndoctor.common.utils;

import android.os.Looper;

import com.belvero.nccndoctor.CommonApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;
import java.util.Locale;

/**
 * Glide图片缓存：大小和清除
 */
public class GlideCatchUtil {

    private static GlideCatchUtil sInstance;

    public static GlideCatchUtil getInstance() {
        if (sInstance == null) {
            sInstance = new GlideCatchUtil();
        }
        return sInstance;
    }

    private File getCacheDir() {
        return new File(CommonApplication.getInstance().getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR);
    }

    /**
     * 磁盘缓存大小，如 "1.25MB"
     */
    public String getCacheSize() {
        return formatSize(getFolderSize(getCacheDir()));
    }

    /**
     * 清除内存缓存（主线程）和磁盘缓存（子线程）
     */
    public void clearImageAllCache() {
        final Glide glide = Glide.get(CommonApplication.getInstance());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
            new Thread(glide::clearDiskCache).start();
        } else {
            // Off the main thread only the disk cache is cleared; the memory cache stays.
            glide.clearDiskCache();
        }
    }

    private long getFolderSize(File file) {
        // A missing folder counts as 0, and an unreadable directory (listFiles returning null)
        // also adds 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private String formatSize(long size) {
        double kb = size / 1024.0;
        // Example: 1280 bytes is 1.25 KB, shown as "1.25KB"; anything under 1024 bytes shows
        // "0KB".
        if (kb < 1) {
            return "0KB";
        }
        if (kb < 1024) {
            return String.format(Locale.CHINA, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        // Each step divides by 1024, so 1,310,720 bytes gives "1.25MB".
        if (mb < 1024) {
            return String.format(Locale.CHINA, "%.2fMB", mb);
        }
        return String.format(Locale.CHINA, "%.2fGB", mb / 1024);
    }
}
