// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
package com.hyphenate.chat;

public class EMResult<T> {
    private final T data;

    EMResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
