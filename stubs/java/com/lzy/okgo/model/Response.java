// Stand-in for OkGo (com.lzy.okgo): not served by Maven Central; written from this app's calls.
// The outcome of one request as handed to the callback: the converted body or the failure.
package com.lzy.okgo.model;

public class Response<T> {

    private final T mBody;
    private final Throwable mException;

    private Response(T body, Throwable exception) {
        mBody = body;
        mException = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    public T body() {
        return mBody;
    }

    public Throwable getException() {
        return mException;
    }
}
