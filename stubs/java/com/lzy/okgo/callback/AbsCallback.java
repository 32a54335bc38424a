// Stand-in for OkGo (com.lzy.okgo): not served by Maven Central; written from this app's calls.
// convertResponse runs on OkHttp's background thread, the other methods on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
