// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by Maven Central; written from this
// app's calls (FollowUpManagementFragment and the app's ChartUtils/MyValueFormatter).
// Charts with an x and a left y axis: grid lines and axis labels, then the data (drawData) in the plot area.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/**
 * Only a left y axis exists in this stub; the library also draws a right y axis by default, and
 * puts the x labels above the plot by default, not below as drawChart does.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    protected final RectF mPlot = new RectF();
    private float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /** Data range as {xMin, xMax, yMin, yMax}. */
    protected abstract float[] dataRange();

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float[] range = dataRange();
        mXMin = range[0];
        mXMax = range[1];
        if (mXMax <= mXMin) {
            mXMin -= 1;
            mXMax += 1;
        }
        float space = (range[3] - range[2]) * 0.1f;
        // Here the y axis always reaches 0 and starts there for non-negative data; the library
        // starts it 10% of the data range below the data minimum unless a minimum is set.
        mYMin = range[2] >= 0 ? 0 : range[2] - space;
        mYMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : range[3] + space;
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1;
        }
        float[] yLabels = mAxisLeft.computeLabels(mYMin, mYMax);
        String[] yTexts = new String[yLabels.length];
        mTextPaint.setTextSize(dp(10));
        float labelWidth = 0;
        for (int i = 0; i < yLabels.length; i++) {
            yTexts[i] = mAxisLeft.getFormattedLabel(yLabels[i]);
            labelWidth = Math.max(labelWidth, mTextPaint.measureText(yTexts[i]));
        }
        float lineHeight = dp(14);
        mPlot.set(content.left + labelWidth + dp(6), content.top + lineHeight / 2,
                content.right - dp(8), content.bottom - lineHeight - dp(4));

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < yLabels.length; i++) {
            float y = py(yLabels[i]);
            mPaint.setColor(Color.LTGRAY);
            canvas.drawLine(mPlot.left, y, mPlot.right, y, mPaint);
            canvas.drawText(yTexts[i], mPlot.left - dp(4), textBaseline(y), mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (float value : mXAxis.computeLabels(mXMin, mXMax)) {
            float x = px(value);
            mPaint.setColor(Color.LTGRAY);
            canvas.drawLine(x, mPlot.top, x, mPlot.bottom, mPaint);
            canvas.drawText(mXAxis.getFormattedLabel(value), x, textBaseline(mPlot.bottom + dp(4) + lineHeight / 2),
                    mTextPaint);
        }
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(mPlot.left, mPlot.top, mPlot.left, mPlot.bottom, mPaint);
        canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, mPaint);
        drawData(canvas);
    }

    /** Pixel x of an x value. */
    protected float px(float x) {
        return mPlot.left + (x - mXMin) / (mXMax - mXMin) * mPlot.width();
    }

    /** Pixel y of a y value. */
    protected float py(float y) {
        return mPlot.bottom - (y - mYMin) / (mYMax - mYMin) * mPlot.height();
    }
}
