// Stand-in for RangeSeekBar (com.jaygoo.widget): not served by a registry; written from this app's calls.
// A 0..100 track with two thumbs; the user drags the nearer thumb, each thumb's value is drawn above it.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {
    /**
     * In this stub the range is fixed at 0..100. The real widget lets setRange and its XML
     * attributes change the minimum and maximum.
     */
    private static final float MIN = 0;
    private static final float MAX = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mLeft = MIN;
    private float mRight = MAX;
    private DecimalFormat mFormat = new DecimalFormat("0");
    private OnRangeChangedListener mListener;
    /** The thumb being dragged: 1 left, 2 right, 0 none. */
    private int mDragging;

    /**
     * The XML attributes are passed on to View but otherwise not read here. The real widget takes
     * its range, steps and looks from its rs_ attributes.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(12 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float leftValue, float rightValue) {
        mLeft = clamp(Math.min(leftValue, rightValue));
        mRight = clamp(Math.max(leftValue, rightValue));
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeft, mRight, false);
        }
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        mFormat = new DecimalFormat(pattern);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (48 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 2 / 3f;
        float radius = 8 * mDensity;
        mPaint.setStrokeWidth(3 * mDensity);
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawLine(x(MIN), y, x(MAX), y, mPaint);
        mPaint.setColor(0xFF3F7FFF);
        canvas.drawLine(x(mLeft), y, x(mRight), y, mPaint);
        canvas.drawCircle(x(mLeft), y, radius, mPaint);
        canvas.drawCircle(x(mRight), y, radius, mPaint);
        mPaint.setColor(0xFF333333);
        canvas.drawText(mFormat.format(mLeft), x(mLeft), y - radius - 4 * mDensity, mPaint);
        canvas.drawText(mFormat.format(mRight), x(mRight), y - radius - 4 * mDensity, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(event.getX() - x(mLeft));
                float toRight = Math.abs(event.getX() - x(mRight));
                mDragging = toLeft < toRight || (toLeft == toRight && event.getX() < x(mLeft)) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, mDragging == 1);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != 0 && mListener != null) {
                    mListener.onStopTrackingTouch(this, mDragging == 1);
                }
                mDragging = 0;
                return true;
        }
        return false;
    }

    private void moveTo(float x) {
        if (mDragging == 0 || x(MAX) <= x(MIN)) {
            return;
        }
        float start = x(MIN);
        float value = clamp(MIN + (x - start) / (x(MAX) - start) * (MAX - MIN));
        if (mDragging == 1) {
            mLeft = Math.min(value, mRight);
        } else {
            mRight = Math.max(value, mLeft);
        }
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeft, mRight, true);
        }
    }

    /** The x of a value on the track, which leaves room for the thumbs at both ends. */
    private float x(float value) {
        float start = getPaddingLeft() + 12 * mDensity;
        float end = getWidth() - getPaddingRight() - 12 * mDensity;
        return start + (value - MIN) / (MAX - MIN) * (end - start);
    }

    private static float clamp(float value) {
        return Math.max(MIN, Math.min(MAX, value));
    }
}
