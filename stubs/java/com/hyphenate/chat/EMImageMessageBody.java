// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.hyphenate.util.ImageUtils;

import java.io.IOException;

public class EMImageMessageBody extends EMFileMessageBody {
    private int width;
    private int height;

    public EMImageMessageBody(Uri imageUri) {
        super(imageUri);
        try {
            BitmapFactory.Options options = ImageUtils.getBitmapOptions(EMClient.getInstance().getContext(), imageUri);
            width = options.outWidth;
            height = options.outHeight;
        } catch (IOException | RuntimeException e) {
            width = height = 0;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The thumbnail is the image itself. */
    public Uri thumbnailLocalUri() {
        return getLocalUri();
    }

    public String getThumbnailUrl() {
        return getRemoteUrl();
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return downloadStatus();
    }
}
