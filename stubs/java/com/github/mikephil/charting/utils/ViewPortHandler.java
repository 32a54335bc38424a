// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by Maven Central; written from this
// app's calls (FollowUpManagementFragment and the app's ChartUtils/MyValueFormatter).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The area of the chart view the chart is drawn in. */
public class ViewPortHandler {
    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }
}
