// Stand-in for NewbieGuide (com.app.hubert.guide): not served by any registry;
// written from this app's calls, as an overlay view on the activity's decor view.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
