// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by Maven Central; written from this
// app's calls (FollowUpManagementFragment and the app's ChartUtils/MyValueFormatter).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /** Width of a bar in x-axis units (1 = distance between entries). */
    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
