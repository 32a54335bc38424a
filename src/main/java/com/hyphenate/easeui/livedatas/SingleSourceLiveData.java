/*
 * MediatorLiveData that forwards values from at most one source at a time. setSource ignores the
 * source already attached and detaches the previous one. It then attaches the new source with a
 * shared observer that copies each value in through setValue. Passing null only detaches.
 */
package com.hyphenate.easeui.livedatas;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * 只跟随一个数据源的LiveData：设置新数据源时移除旧的
 */
public class SingleSourceLiveData<T> extends MediatorLiveData<T> {

    private LiveData<T> lastSource;
    /**
     * One observer instance is reused for every source that is attached.
     */
    private final Observer<T> observer = this::setValue;

    public void setSource(LiveData<T> source) {
        if (lastSource == source) {
            return;
        }
        if (lastSource != null) {
            removeSource(lastSource);
        }
        lastSource = source;
        if (source != null) {
            addSource(source, observer);
        }
    }
}
