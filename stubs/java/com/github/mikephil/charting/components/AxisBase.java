// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by Maven Central; written from this
// app's calls (FollowUpManagementFragment and the app's ChartUtils/MyValueFormatter).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class AxisBase {
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mCustomAxisMax;
    private float mAxisMaximum;
    private IAxisValueFormatter mValueFormatter;
    private DecimalFormat mDefaultFormat = new DecimalFormat("0");

    /** About count labels at round values, or with force exactly count labels spread over the whole axis. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** Positions of the labels on an axis that runs from min to max. */
    public float[] computeLabels(float min, float max) {
        double interval;
        float[] labels;
        if (mForceLabels) {
            interval = (max - min) / (mLabelCount - 1);
            labels = new float[mLabelCount];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = (float) (min + i * interval);
            }
        } else {
            double raw = (max - min) / mLabelCount;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double norm = raw / magnitude;
            interval = (norm > 5 ? 10 : norm > 2 ? 5 : norm > 1 ? 2 : 1) * magnitude;
            double first = Math.ceil(min / interval) * interval;
            int n = (int) Math.floor((max - first) / interval + 1e-6) + 1;
            labels = new float[Math.max(0, n)];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = (float) (first + i * interval);
            }
        }
        int digits = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
        mDefaultFormat = new DecimalFormat(digits == 0 ? "0" : "0." + new String(new char[digits]).replace('\0', '0'));
        return labels;
    }

    public String getFormattedLabel(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value, this) : mDefaultFormat.format(value);
    }
}
