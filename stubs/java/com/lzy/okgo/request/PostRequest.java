// Stand-in for OkGo (com.lzy.okgo): not served by Maven Central; written from this app's calls.
// POST: the body set with upRequestBody, else the params as a form, or as multipart when asked or when a file is sent.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private boolean mMultipart;
    private RequestBody mBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        mMultipart = multipart;
        return this;
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        mBody = body;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        return new okhttp3.Request.Builder().url(mUrl).post(mBody != null ? mBody : paramsBody());
    }

    private RequestBody paramsBody() {
        if (!mMultipart && mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, File> file : mFiles.entrySet()) {
            String type = URLConnection.guessContentTypeFromName(file.getValue().getName());
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(mediaType, file.getValue()));
        }
        return multipart.build();
    }
}
