/*
 * Downloads a URL with one shared OkHttp client into a temporary file, then renames that file to
 * dir/fileName. The request runs asynchronously, and each outcome is posted to the main thread
 * through the handler. The exception is a malformed URL, which is reported synchronously on the
 * caller's thread.
 */
package com.belvero.nccndoctor.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：保存到 dir/fileName，进度(0-100)、成功、失败都在主线程回调
 */
public class DownloadUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void download(String tag, String dir, String fileName, String url, final Callback callback) {
        final File folder = new File(dir);
        final File target = new File(folder, fileName);
        Request request;
        try {
            // OkHttp's url(String) throws IllegalArgumentException for a malformed URL; the tag
            // lets callers identify the call.
            request = new Request.Builder().url(url).tag(tag).build();
        } catch (IllegalArgumentException e) {
            callback.onError(e);
            return;
        }
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Writing to a .tmp sibling keeps a partial download from replacing an existing
                // file.
                File temp = new File(folder, fileName + ".tmp");
                // try-with-resources closes the body on every path, including the throws below.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (!folder.exists() && !folder.mkdirs()) {
                        throw new IOException("cannot create " + folder);
                    }
                    // contentLength is -1 when unknown; then no progress is reported, only success
                    // or error.
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            if (total > 0) {
                                // Posted only when the whole percent changes. Example: 8192 of
                                // 200000 bytes gives 4 and 16384 gives 8, so there are at most 101
                                // posts.
                                final int progress = (int) (done * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    mHandler.post(() -> callback.onProgress(progress));
                                }
                            }
                        }
                    }
                    // The old target is removed first because renameTo can fail when the
                    // destination exists.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!temp.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    mHandler.post(() -> callback.onSuccess(target));
                } catch (IOException e) {
                    // Any failure discards the partial temp file.
                    temp.delete();
                    mHandler.post(() -> callback.onError(e));
                }
            }
        });
    }

    public interface Callback {
        void onSuccess(File file);

        void onProgress(int progress);

        void onError(Throwable e);
    }
}
