// Stand-in for OkGo (com.lzy.okgo): not served by Maven Central; written from this app's calls.
// Builds one OkHttp request and runs it asynchronously: onStart, then (on the main thread) onSuccess or onError, then onFinish.
// A call cancelled by its tag calls back nothing.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

public abstract class Request<T, R extends Request> {

    protected final String mUrl;
    protected final Map<String, String> mParams = new LinkedHashMap<>();
    protected final Map<String, File> mFiles = new LinkedHashMap<>();
    private final Headers.Builder mHeaders = new Headers.Builder();
    private Object mTag;

    protected Request(String url) {
        mUrl = url;
    }

    protected abstract okhttp3.Request.Builder generateRequest();

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R params(String key, String value) {
        if (value != null) {
            mParams.put(key, value);
        }
        return self();
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, File file) {
        mFiles.put(key, file);
        return self();
    }

    public R headers(String key, String value) {
        mHeaders.set(key, value);
        return self();
    }

    public R tag(Object tag) {
        mTag = tag;
        return self();
    }

    public void execute(final AbsCallback<T> callback) {
        HttpUtils.runOnUiThread(() -> {
            callback.onStart(this);
            Call call;
            try {
                call = OkGo.getInstance().getOkHttpClient()
                        .newCall(generateRequest().headers(mHeaders.build()).tag(mTag).build());
            } catch (RuntimeException e) {
                deliver(null, callback, Response.error(e));
                return;
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(call, callback, Response.error(e));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    Response<T> result;
                    try {
                        // Any status outside 200–299 becomes onError here, while OkGo sends only
                        // 404 and 5xx replies to onError and passes other statuses, such as 401,
                        // on to convertResponse.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " " + response.request().url());
                        }
                        result = Response.success(callback.convertResponse(response));
                    } catch (Throwable e) {
                        result = Response.error(e);
                    } finally {
                        response.close();
                    }
                    deliver(call, callback, result);
                }
            });
        });
    }

    private void deliver(Call call, AbsCallback<T> callback, Response<T> result) {
        HttpUtils.runOnUiThread(() -> {
            if (call != null && call.isCanceled()) {
                return;
            }
            if (result.getException() == null) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
            callback.onFinish();
        });
    }
}
