/*
 * Stores video progress in a static LRU cache that all instances share, keyed by the URL's
 * hashCode.
 */
package com.belvero.nccndoctor.section.doctor_main.utils;

import android.text.TextUtils;
import android.util.LruCache;

import xyz.doikki.videoplayer.player.ProgressManager;

/**
 * 在内存中保存视频播放进度，再次播放同一地址时从上次位置继续
 */
public class ProgressManagerImpl extends ProgressManager {

    //最多保存100条播放进度
    private static final LruCache<Integer, Long> mCache = new LruCache<>(100);

    @Override
    public void saveProgress(String url, long progress) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A progress of 0 removes the entry, so playback that restarts from the beginning leaves
        // nothing stored.
        if (progress == 0) {
            mCache.remove(url.hashCode());
            return;
        }
        mCache.put(url.hashCode(), progress);
    }

    @Override
    public long getSavedProgress(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        Long pro = mCache.get(url.hashCode());
        // Empty, unknown or evicted URLs read as 0.
        return pro == null ? 0 : pro;
    }
}
