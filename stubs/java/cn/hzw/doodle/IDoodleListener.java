// Stand-in for Doodle (cn.hzw.doodle): not served by Maven Central; written from this app's calls
// (CloudKnifeMeetingActivity, CloudWardCheckActivity and the app's CustomDoodleActivity that hosts a DoodleView).
package cn.hzw.doodle;

import android.graphics.Bitmap;

public interface IDoodleListener {
    /** The picture with all strokes drawn in, at the picture's own size. */
    void onSaved(Bitmap bitmap);
}
