/*
 * App-wide event bus with one BusMutableLiveData per string key, created on first use. Each
 * setValue raises that key's version. Each observer is wrapped in a VersionObserver that records
 * the version at subscription, so LiveData's replay of the current value to a new observer is
 * dropped and only later values get through.
 */
package com.hyphenate.easeui.livedatas;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用内事件总线：按key分发事件，观察者只收到订阅之后发出的事件
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();
    /**
     * A plain HashMap; the synchronized with(key, type) guards every access to it.
     */
    private final Map<String, BusMutableLiveData<Object>> bus = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    /**
     * The type is only a cast. Asking for one key with two types returns the same object, so both
     * sides must agree on the value type.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> BusMutableLiveData<T> with(String key, Class<T> type) {
        BusMutableLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new BusMutableLiveData<>();
            bus.put(key, liveData);
        }
        return (BusMutableLiveData<T>) liveData;
    }

    public BusMutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }

    public static class BusMutableLiveData<T> extends MutableLiveData<T> {

        private int version;

        @Override
        public void setValue(T value) {
            // The version rises before super.setValue, so the wrapped observers called during
            // dispatch already see the new number. postValue also ends up here on the main thread.
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            // Each observer is wrapped before LiveData sees it; observeForever below does the
            // same.
            super.observe(owner, new VersionObserver<>(this, observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            super.observeForever(new VersionObserver<>(this, observer));
        }
    }

    /**
     * 跳过订阅前已存在的值
     */
    private static class VersionObserver<T> implements Observer<T> {

        private final BusMutableLiveData<T> liveData;
        private final Observer<? super T> observer;
        private int lastVersion;

        /**
         * Copying the version now marks every value set before subscribing as already seen.
         */
        VersionObserver(BusMutableLiveData<T> liveData, Observer<? super T> observer) {
            this.liveData = liveData;
            this.observer = observer;
            this.lastVersion = liveData.version;
        }

        @Override
        public void onChanged(T t) {
            // Example: the version is 3 at subscription, so the replay of value 3 is skipped; the
            // next setValue makes it 4, which is greater than 3, so that value is delivered.
            if (liveData.version > lastVersion) {
                lastVersion = liveData.version;
                observer.onChanged(t);
            }
        }
    }
}
