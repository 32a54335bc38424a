/*
 * Holds one process-wide IZoomMediaLoader. init stores it and getLoader returns it.
 */
package com.belvero.nccndoctor.common.previewlibrary;

import com.belvero.nccndoctor.common.previewlibrary.loader.IZoomMediaLoader;

/**
 * 持有预览页使用的图片加载器
 */
public class ZoomMediaLoader {

    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    /**
     * Stays null until init has run, so every caller checks for null before loading.
     */
    private IZoomMediaLoader mLoader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        mLoader = loader;
    }

    public IZoomMediaLoader getLoader() {
        return mLoader;
    }
}
