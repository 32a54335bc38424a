// Stand-in for the Herewhite/Netless whiteboard SDK (com.herewhite.sdk): not served by Maven Central, and the
// whiteboard is a cloud service that cannot be reached here; written from this app's calls.
package com.herewhite.sdk.domain;

public interface Promise<T> {
    void then(T t);

    void catchEx(SDKError t);
}
