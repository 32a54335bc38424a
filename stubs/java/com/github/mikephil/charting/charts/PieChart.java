// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by Maven Central; written from this
// app's calls (FollowUpManagementFragment and the app's ChartUtils/MyValueFormatter).
// Slices clockwise from the rotation angle (the top by default) over the max angle (the whole circle by default,
// 180 for a half pie) with a white hole in the middle; value (and entry label) on each slice.
// Tapping a slice selects it (it moves out by the set's selection shift); tapping it again deselects it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private static final float HOLE_RATIO = 0.5f;
    private boolean mDrawEntryLabels = true;
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    /** Where the first slice starts, in degrees clockwise from 3 o'clock, and how far all slices reach. */
    private float mRotationAngle = 270f;
    private float mMaxAngle = 360f;
    private final RectF mOval = new RectF();
    private float mCenterX, mCenterY, mRadius;
    /** Where each slice ends, in degrees clockwise from the rotation angle. */
    private float[] mSliceEnds = new float[0];

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
        invalidate();
    }

    /** Values are shown as percentages of the total (then formatted by the data's value formatter). */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    public void setMaxAngle(float angle) {
        mMaxAngle = angle;
        invalidate();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry e : entries) {
            total += e.getY();
        }
        float shift = dp(set.getSelectionShift());
        mCenterX = content.centerX();
        mCenterY = content.centerY();
        mRadius = Math.max(0, Math.min(content.width(), content.height()) / 2 - shift);
        float hole = mDrawHole ? mRadius * HOLE_RATIO : 0;
        float gap = mRadius > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / mRadius) : 0;
        mSliceEnds = new float[entries.size()];
        float start = 0;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0 ? entries.get(i).getY() / total * mMaxAngle * mPhaseY : 0;
            double middle = Math.toRadians(start + sweep / 2 + mRotationAngle);
            float offset = isHighlighted(i) ? shift : 0;
            float cx = mCenterX + (float) Math.cos(middle) * offset;
            float cy = mCenterY + (float) Math.sin(middle) * offset;
            mOval.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
            mPaint.setColor(set.getColor(i));
            if (sweep > gap) {
                canvas.drawArc(mOval, start + mRotationAngle + gap / 2, sweep - gap, true, mPaint);
            }
            start += sweep;
            mSliceEnds[i] = start;
        }
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(mCenterX, mCenterY, hole, mPaint);
        }
        float textRadius = mDrawHole ? (mRadius + hole) / 2 : mRadius * 0.7f;
        start = 0;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = mSliceEnds[i] - start;
            double middle = Math.toRadians(start + sweep / 2 + mRotationAngle);
            start = mSliceEnds[i];
            if (e.getY() == 0) {
                continue;
            }
            float x = mCenterX + (float) Math.cos(middle) * textRadius;
            float y = mCenterY + (float) Math.sin(middle) * textRadius;
            float value = mUsePercentValues ? e.getY() / total * 100f : e.getY();
            String text = set.formatValue(value, e, 0, mViewPortHandler);
            if (mDrawEntryLabels && e.getLabel() != null) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                mTextPaint.setTextSize(dp(13));
                mTextPaint.setColor(Color.WHITE);
                canvas.drawText(e.getLabel(), x, textBaseline(y + dp(8)), mTextPaint);
                y -= dp(8);
            }
            drawValue(canvas, set, text, x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return super.onTouchEvent(event);
        }
        // Any touch that ends here, even the end of a drag, changes the selection; the library
        // selects only on a single tap and by default turns the pie when it is dragged.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - mCenterX;
            float dy = event.getY() - mCenterY;
            double distance = Math.hypot(dx, dy);
            float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle + 720) % 360);
            int index = -1;
            if (distance <= mRadius && distance >= (mDrawHole ? mRadius * HOLE_RATIO : 0)) {
                for (int i = 0; i < mSliceEnds.length && index < 0; i++) {
                    if (angle < mSliceEnds[i]) {
                        index = i;
                    }
                }
            }
            highlightValues(index < 0 || isHighlighted(index) ? null : new Highlight[]{new Highlight(index)});
            performClick();
        }
        return true;
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntries().size(); i++) {
            colors.add(set.getColor(i));
            labels.add(set.getEntries().get(i).getLabel());
        }
    }
}
