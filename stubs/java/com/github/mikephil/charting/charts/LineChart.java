// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by Maven Central; written from this
// app's calls (FollowUpManagementFragment and the app's ChartUtils/MyValueFormatter).
// Lines (straight or cubic), optional fill below, circles at the entries and their values above.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
    private static final float CUBIC_INTENSITY = 0.2f;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float[] dataRange() {
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE, 0, 0};
        for (ILineDataSet s : mData.getDataSets()) {
            for (Entry e : ((LineDataSet) s).getEntries()) {
                range[0] = Math.min(range[0], e.getX());
                range[1] = Math.max(range[1], e.getX());
                range[2] = Math.min(range[2], e.getY());
                range[3] = Math.max(range[3], e.getY());
            }
        }
        return range[0] > range[1] ? new float[]{0, 1, 0, 1} : range;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<ILineDataSet> sets = mData.getDataSets();
        for (int si = 0; si < sets.size(); si++) {
            LineDataSet set = (LineDataSet) sets.get(si);
            List<Entry> entries = set.getEntries();
            int n = entries.size();
            if (n == 0) {
                continue;
            }
            float[] x = new float[n];
            float[] y = new float[n];
            for (int i = 0; i < n; i++) {
                x[i] = px(entries.get(i).getX());
                y[i] = py(entries.get(i).getY() * mPhaseY);
            }
            Path path = new Path();
            path.moveTo(x[0], y[0]);
            for (int i = 1; i < n; i++) {
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    int before = Math.max(i - 2, 0);
                    int next = Math.min(i + 1, n - 1);
                    path.cubicTo(x[i - 1] + (x[i] - x[before]) * CUBIC_INTENSITY,
                            y[i - 1] + (y[i] - y[before]) * CUBIC_INTENSITY,
                            x[i] - (x[next] - x[i - 1]) * CUBIC_INTENSITY,
                            y[i] - (y[next] - y[i - 1]) * CUBIC_INTENSITY, x[i], y[i]);
                } else {
                    path.lineTo(x[i], y[i]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(x[n - 1], mPlot.bottom);
                fill.lineTo(x[0], mPlot.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) mPlot.left, (int) mPlot.top, (int) mPlot.right, (int) mPlot.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    // The library fills with the set's own fill colour, set apart from its line
                    // colour, rather than with colour 0 as done here.
                    mPaint.setColor(set.getColor(0));
                    mPaint.setAlpha(85);
                    canvas.drawPath(fill, mPaint);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            // Circles and value texts are drawn for every entry here; the library leaves them out
            // when the set has circle or value drawing turned off.
            for (int i = 0; i < n; i++) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x[i], y[i], dp(set.getCircleRadius()), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x[i], y[i], dp(set.getCircleHoleRadius()), mPaint);
                }
                String text = set.formatValue(entries.get(i).getY(), entries.get(i), si, mViewPortHandler);
                drawValue(canvas, set, text, x[i], y[i] - dp(set.getCircleRadius()) - dp(set.getValueTextSize()) / 2 - dp(2));
            }
        }
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        for (ILineDataSet s : mData.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            colors.add(set.getColor(0));
            labels.add(set.getLabel());
        }
    }
}
