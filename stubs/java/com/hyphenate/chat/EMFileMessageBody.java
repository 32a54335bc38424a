// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
// The in-process IM keeps an attachment where it is: the sent file is its "remote" copy, and a download succeeds
// when that file is there.
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.util.EMFileHelper;

public abstract class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus { DOWNLOADING, SUCCESSED, FAILED, PENDING }

    private final Uri localUri;
    private final String fileName;
    final long fileLength;
    private String remoteUrl;

    EMFileMessageBody(Uri localUri) {
        this.localUri = localUri;
        fileName = EMFileHelper.getInstance().getFilename(localUri);
        fileLength = EMFileHelper.getInstance().getFileLength(localUri);
    }

    public String getFileName() {
        return fileName;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public String getLocalUrl() {
        return EMFileHelper.getInstance().getFilePath(localUri);
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    void uploaded() {
        remoteUrl = localUri.toString();
    }

    public EMDownloadStatus downloadStatus() {
        // Never DOWNLOADING or PENDING here, unlike the SDK.
        return status(localUri);
    }

    static EMDownloadStatus status(Uri uri) {
        return EMFileHelper.getInstance().isFileExist(uri) ? EMDownloadStatus.SUCCESSED : EMDownloadStatus.FAILED;
    }

    @Override
    public String toString() {
        return "file:" + fileName;
    }
}
