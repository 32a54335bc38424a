/*
 * Draws a circular countdown: a faint full ring plus a coloured arc that starts at 12 o'clock and
 * sweeps by the current progress over the maximum. Callers set the maximum and the current value,
 * and each setter invalidates the view so the next draw picks up the change.
 */
package com.belvero.nccndoctor.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvero.nccndoctor.R;

/**
 * 圆环进度（启动广告"跳过"按钮的倒计时）：灰色底环上从12点方向顺时针画出 当前/最大 的弧
 */
public class CircleProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mStrokeWidth;
    private int mMaxProgress = 100;
    private int mCurProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2 dp converted to pixels, for example 4 px at density 2.
        mStrokeWidth = 2 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setCurProgress(int curProgress) {
        mCurProgress = curProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mStrokeWidth / 2;
        // The rectangle is inset by half the stroke on each side, so the ring's outer edge stays
        // inside the view's padding.
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        mPaint.setColor(0x33000000);
        canvas.drawOval(mRect, mPaint);
        // A maximum of zero or less draws only the base ring, which also avoids dividing by zero.
        if (mMaxProgress > 0) {
            // Values above the maximum are clamped. For example, 3 of 5 sweeps 216 degrees and 7
            // of 5 sweeps the full 360.
            float sweep = 360f * Math.min(mCurProgress, mMaxProgress) / mMaxProgress;
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.textColorBlue));
            canvas.drawArc(mRect, -90, sweep, false, mPaint);
        }
    }
}
