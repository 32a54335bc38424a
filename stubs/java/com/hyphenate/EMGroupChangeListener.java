// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
// EaseUI's EaseGroupListener implements it; the in-process IM has no other member whose group events it could report.
package com.hyphenate;

public interface EMGroupChangeListener {
}
