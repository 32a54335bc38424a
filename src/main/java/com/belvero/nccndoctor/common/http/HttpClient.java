/*
 * Builds OkGo requests against CommonAppConfig.HOST and attaches the configured headers and the
 * login token. It also offers a separate AI-service post whose host can be overridden from
 * manifest metadata. init must run before any request so that OkGo uses the client with the
 * 10-second timeouts. Requests carry a tag, and cancel(tag) drops every pending request with that
 * tag.
 */
package com.belvero.nccndoctor.common.http;

import android.net.Uri;
import android.text.TextUtils;

import com.belvero.nccndoctor.CommonAppConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求：接口地址为 CommonAppConfig.HOST + 路径，请求头带 referer 和登录凭证 token，tag 用于取消请求
 */
public class HttpClient {

    /**
     * Applied in milliseconds to connect, read and write alike.
     */
    private static final int TIMEOUT = 10000;
    private static HttpClient sInstance;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
        OkGo.getInstance().setOkHttpClient(client);
    }

    public GetRequest<JsonBean> get(String url, String tag) {
        // The url is a path appended directly to HOST, so it needs whatever leading slash HOST
        // lacks.
        return withHeaders(OkGo.<JsonBean>get(CommonAppConfig.HOST + url).tag(tag));
    }

    public PostRequest<JsonBean> post(String url, String tag) {
        return withHeaders(OkGo.<JsonBean>post(CommonAppConfig.HOST + url).tag(tag));
    }

    /**
     * AI 分析服务，url 为完整地址；manifest meta-data AI_HOST 设了时换成该地址（路径不变）
     */
    public PostRequest<JsonBean> postAI(String url, String tag) {
        // Unlike get and post, this adds neither the common headers nor the token.
        return OkGo.<JsonBean>post(aiUrl(url)).tag(tag);
    }

    private static String aiUrl(String url) {
        String host = CommonAppConfig.getMetaDataString("AI_HOST");
        // Only the path of url is kept after the override host, so a query string or fragment in
        // url is not carried over.
        return TextUtils.isEmpty(host) ? url : host + Uri.parse(url).getPath();
    }

    public void cancel(String tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * The self-bounded generic lets a GetRequest or PostRequest come back as its own type for
     * further chaining.
     */
    private <R extends Request<JsonBean, R>> R withHeaders(R request) {
        for (Map.Entry<String, String> header : CommonAppConfig.HEADER.entrySet()) {
            // Entries with a null value are skipped rather than sent as empty headers.
            if (header.getValue() != null) {
                request.headers(header.getKey(), header.getValue());
            }
        }
        String token = CommonAppConfig.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            request.headers("token", token);
        }
        return request;
    }
}
