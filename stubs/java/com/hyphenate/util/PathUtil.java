// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

/** Where attachments go: <app files>/<appkey>/<user>/image|voice|video, set up by EMClient on init and login. */
public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    private File imagePath;
    private File voicePath;
    private File videoPath;

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void initDirs(String appKey, String user, Context context) {
        File base = context.getExternalFilesDir(null);
        File root = new File(base != null ? base : context.getFilesDir(),
                (appKey != null ? appKey.replace('#', '_') : "") + File.separator + (user != null ? user : ""));
        imagePath = dir(root, "image");
        voicePath = dir(root, "voice");
        videoPath = dir(root, "video");
    }

    private static File dir(File root, String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }

    public synchronized File getImagePath() {
        return imagePath;
    }

    public synchronized File getVoicePath() {
        return voicePath;
    }

    public synchronized File getVideoPath() {
        return videoPath;
    }
}
