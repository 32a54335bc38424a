/*
 * Read-only five-star bar. onDraw paints every star grey, clips the canvas to the filled width and
 * paints them again in gold, so a fractional rating fills part of a star. Star size and gap are
 * fixed in dp at construction and shared by measuring and drawing. The star outline is built once
 * and reused.
 */
package com.belvero.nccndoctor.common.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 星级显示（只读）：5颗星，按星数填充，可以是小数；填充方向由 setCoverDir 决定
 */
public class CBRatingBar extends View {

    /** 从左往右填充 */
    private static final int COVER_LEFT_TO_RIGHT = 0;
    /** 从右往左填充 */
    private static final int COVER_RIGHT_TO_LEFT = 1;

    private static final int STAR_COUNT = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final int mStarSize;
    private final int mSpacing;
    private float mStarProgress;
    private int mCoverDir = COVER_LEFT_TO_RIGHT;

    public CBRatingBar(Context context) {
        this(context, null);
    }

    public CBRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 14dp and 4dp rounded to pixels; density 2.0 gives 28px stars and 8px gaps.
        mStarSize = (int) (14 * density + 0.5f);
        mSpacing = (int) (4 * density + 0.5f);
    }

    /**
     * @param stars 亮几颗星（0-5）
     */
    public void setStarProgress(float stars) {
        // Clamped, so -1 draws no gold and 7 draws five full stars.
        mStarProgress = Math.max(0, Math.min(STAR_COUNT, stars));
        invalidate();
    }

    public void setCoverDir(int coverDir) {
        mCoverDir = coverDir;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars plus four gaps: 5*28 + 4*8 = 172px at density 2.0, before padding.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mSpacing;
        int height = getPaddingTop() + getPaddingBottom() + mStarSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        buildStarPath();
        mPaint.setColor(0xFFE0E0E0);
        drawStars(canvas);
        // 亮星部分：裁剪出已填充的宽度
        int full = (int) mStarProgress;
        // Whole stars count together with their trailing gap, the fraction only across the star:
        // 3.5 at 28px/8px gives 3*36 + 0.5*28 = 122px.
        float filledWidth = full * (mStarSize + mSpacing) + (mStarProgress - full) * mStarSize;
        float total = STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mSpacing;
        canvas.save();
        if (mCoverDir == COVER_RIGHT_TO_LEFT) {
            // Right-to-left uses the same width, measured back from the last star's right edge.
            canvas.clipRect(getPaddingLeft() + total - filledWidth, 0, getPaddingLeft() + total, getHeight());
        } else {
            canvas.clipRect(getPaddingLeft(), 0, getPaddingLeft() + filledWidth, getHeight());
        }
        mPaint.setColor(0xFFFFB400);
        drawStars(canvas);
        canvas.restore();
    }

    private void drawStars(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            // Moves the origin to each slot because the path is built at (0,0).
            canvas.translate(getPaddingLeft() + i * (mStarSize + mSpacing), getPaddingTop());
            canvas.drawPath(mStarPath, mPaint);
            canvas.restore();
        }
    }

    // 五角星，外接圆直径为星的大小
    private void buildStarPath() {
        // Cached after the first draw; star size is final, so the path never changes.
        if (!mStarPath.isEmpty()) {
            return;
        }
        float r = mStarSize / 2f;
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points alternate between the outer radius and the 0.4-scaled inner radius every
            // 36 degrees, starting straight up at -90 degrees.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = (float) (r + radius * Math.cos(angle));
            float y = (float) (r + radius * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }
}
