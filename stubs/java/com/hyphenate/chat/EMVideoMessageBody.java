// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.hyphenate.util.ImageUtils;

import java.io.IOException;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final Uri thumbUri;
    private final int duration;
    private int thumbWidth;
    private int thumbHeight;

    EMVideoMessageBody(Uri videoUri, Uri thumbUri, int duration) {
        super(videoUri);
        this.thumbUri = thumbUri;
        this.duration = duration;
        try {
            BitmapFactory.Options options = ImageUtils.getBitmapOptions(EMClient.getInstance().getContext(), thumbUri);
            thumbWidth = options.outWidth;
            thumbHeight = options.outHeight;
        } catch (IOException | RuntimeException e) {
            thumbWidth = thumbHeight = 0;
        }
    }

    public int getDuration() {
        return duration;
    }

    public long getVideoFileLength() {
        return fileLength;
    }

    public Uri getLocalThumbUri() {
        return thumbUri;
    }

    public String getThumbnailUrl() {
        return getRemoteUrl() == null || thumbUri == null ? null : thumbUri.toString();
    }

    public int getThumbnailWidth() {
        return thumbWidth;
    }

    public int getThumbnailHeight() {
        return thumbHeight;
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return status(thumbUri);
    }
}
