// Stand-in for OkGo (com.lzy.okgo): not served by Maven Central; written from this app's calls.
// GET: the params go to the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return new okhttp3.Request.Builder().url(url.build()).get();
    }
}
