// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by Maven Central; written from this
// app's calls (FollowUpManagementFragment and the app's ChartUtils/MyValueFormatter).
// Stacked bars: one colour per stack level, its value in the middle of each part; a single bar has its value above.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float[] dataRange() {
        float half = mData.getBarWidth() / 2;
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE, 0, 0};
        for (IBarDataSet s : mData.getDataSets()) {
            for (BarEntry e : ((BarDataSet) s).getEntries()) {
                range[0] = Math.min(range[0], e.getX() - half);
                range[1] = Math.max(range[1], e.getX() + half);
                range[2] = Math.min(range[2], e.getY());
                range[3] = Math.max(range[3], e.getY());
            }
        }
        return range[0] > range[1] ? new float[]{0, 1, 0, 1} : range;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        List<IBarDataSet> sets = mData.getDataSets();
        mPaint.setStyle(Paint.Style.FILL);
        for (int si = 0; si < sets.size(); si++) {
            BarDataSet set = (BarDataSet) sets.get(si);
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float[] vals = e.getYVals();
                float base = 0;
                for (int k = 0; k < vals.length; k++) {
                    float top = base + vals[k];
                    mPaint.setColor(set.getColor(vals.length > 1 ? k : i));
                    canvas.drawRect(px(e.getX() - half), py(top * mPhaseY), px(e.getX() + half), py(base * mPhaseY), mPaint);
                    String text = set.formatValue(vals[k], e, si, mViewPortHandler);
                    float y = vals.length > 1 ? py((base + top) / 2 * mPhaseY) : py(top * mPhaseY) - dp(set.getValueTextSize());
                    drawValue(canvas, set, text, px(e.getX()), y);
                    base = top;
                }
            }
        }
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        for (IBarDataSet s : mData.getDataSets()) {
            BarDataSet set = (BarDataSet) s;
            if (!set.getEntries().isEmpty() && set.getEntries().get(0).getYVals().length > 1) {
                String[] stackLabels = set.getStackLabels();
                for (int k = 0; k < set.getEntries().get(0).getYVals().length; k++) {
                    colors.add(set.getColor(k));
                    labels.add(stackLabels[k % stackLabels.length]);
                }
            } else {
                // A set that is not stacked gives one legend item here, in its first colour; the
                // library's legend shows one square per colour of the set and puts the set's label
                // only on the last.
                colors.add(set.getColor(0));
                labels.add(set.getLabel());
            }
        }
    }
}
