// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by Maven Central; written from this
// app's calls (FollowUpManagementFragment and the app's ChartUtils/MyValueFormatter).
// Base of the chart views: holds the data, animates it in, draws a legend (colour + label per item) at the bottom
// or, as its Legend says, at the top.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected Highlight[] mIndicesToHighlight;
    /** 0..1 while animating, how much of each value is shown. */
    protected float mPhaseY = 1f;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend mLegend = new Legend();
    private ValueAnimator mAnimator;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(easing);
        mAnimator.addUpdateListener(animation -> {
            mPhaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Legend items of the data: one colour and one label each. */
    protected abstract void collectLegend(List<Integer> colors, List<String> labels);

    protected abstract void drawChart(Canvas canvas, RectF content);

    @Override
    protected void onDraw(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        content.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (mData == null || mData.getDataSets().isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setColor(Color.GRAY);
            canvas.drawText("No chart data available.", content.centerX(), content.centerY(), mTextPaint);
            return;
        }
        // With data, this stub draws no description text; the library shows a default description
        // in the lower right corner unless it is disabled.
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        collectLegend(colors, labels);
        for (int i = labels.size() - 1; i >= 0; i--) {
            // Items without a label are dropped here together with their colour; the library still
            // draws the colour square of such an item, which is how it groups the colours of one
            // set.
            if (labels.get(i) == null || labels.get(i).isEmpty()) {
                labels.remove(i);
                colors.remove(i);
            }
        }
        if (!labels.isEmpty()) {
            float height = legend(canvas, colors, labels, 0, false);
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                legend(canvas, colors, labels, content.top, true);
                content.top += height + dp(4);
            } else {
                legend(canvas, colors, labels, content.bottom - height, true);
                content.bottom -= height + dp(4);
            }
        }
        drawChart(canvas, content);
    }

    /** Lays the legend out in rows from top; draws it if asked; returns its height. */
    private float legend(Canvas canvas, List<Integer> colors, List<String> labels, float top, boolean draw) {
        float form = dp(8);
        float gap = dp(6);
        float lineHeight = dp(16);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(dp(10));
        mTextPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        float left = getPaddingLeft();
        float x = left;
        float y = top;
        for (int i = 0; i < labels.size(); i++) {
            float width = form + gap / 2 + mTextPaint.measureText(labels.get(i)) + gap;
            if (x + width > getWidth() - getPaddingRight() && x > left) {
                x = left;
                y += lineHeight;
            }
            if (draw) {
                mPaint.setColor(colors.get(i));
                canvas.drawRect(x, y + (lineHeight - form) / 2, x + form, y + (lineHeight + form) / 2, mPaint);
                canvas.drawText(labels.get(i), x + form + gap / 2, textBaseline(y + lineHeight / 2), mTextPaint);
            }
            x += width;
        }
        return y + lineHeight - top;
    }

    /** Baseline that centres mTextPaint's text vertically on centerY. */
    protected float textBaseline(float centerY) {
        return centerY - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
    }

    /** Draws a value text of the set centred at x, y. */
    protected void drawValue(Canvas canvas, DataSet<?> set, String text, float x, float y) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setColor(set.getValueTextColor());
        canvas.drawText(text, x, textBaseline(y), mTextPaint);
    }

    protected boolean isHighlighted(int index) {
        if (mIndicesToHighlight != null) {
            for (Highlight h : mIndicesToHighlight) {
                if ((int) h.getX() == index) {
                    return true;
                }
            }
        }
        return false;
    }
}
