// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
package com.hyphenate.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class EMFileHelper {
    private static final EMFileHelper INSTANCE = new EMFileHelper();

    public static EMFileHelper getInstance() {
        return INSTANCE;
    }

    public boolean isFileExist(Uri uri) {
        return UriUtils.isFileExistByUri(EMClient.getInstance().getContext(), uri);
    }

    /** The file's path, or for a content uri (which has none) the uri itself. */
    public String getFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        return isFile(uri) ? uri.getPath() : uri.toString();
    }

    public String getFilename(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (!isFile(uri)) {
            try (Cursor cursor = context().getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // no provider answers: fall back to the uri's last segment
            }
        }
        return uri.getLastPathSegment();
    }

    public long getFileLength(Uri uri) {
        if (uri == null) {
            return 0;
        }
        if (isFile(uri)) {
            return new File(uri.getPath()).length();
        }
        try (ParcelFileDescriptor fd = context().getContentResolver().openFileDescriptor(uri, "r")) {
            return fd != null ? fd.getStatSize() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean isFile(Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme());
    }

    private static Context context() {
        return EMClient.getInstance().getContext();
    }
}
