// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by Maven Central; written from this
// app's calls (ChartUtils).
// Where a chart draws its legend: under the chart (the default) or above it.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendVerticalAlignment {
        /**
         * Unlike MPAndroidChart, there is no CENTER value.
         */
        TOP, BOTTOM
    }

    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        mVerticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }
}
