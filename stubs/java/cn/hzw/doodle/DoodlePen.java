// Stand-in for Doodle (cn.hzw.doodle): not served by Maven Central; written from this app's calls
// (CloudKnifeMeetingActivity, CloudWardCheckActivity and the app's CustomDoodleActivity that hosts a DoodleView).
package cn.hzw.doodle;

public enum DoodlePen {
    /** draws in the current colour */
    BRUSH,
    /** brings back the picture under earlier strokes */
    ERASER
}
