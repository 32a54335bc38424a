/*
 * Hooks mirroring the Activity lifecycle steps, including restart, for objects that follow a page.
 */
package com.belvero.nccndoctor.common.interfaces;

public interface LifeCycleListener {
    void onCreate();

    void onStart();

    void onReStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
