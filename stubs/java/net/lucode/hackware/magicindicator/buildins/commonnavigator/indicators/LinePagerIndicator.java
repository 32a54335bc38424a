// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): not served by Maven Central;
// written from this app's calls. A rounded line at the bottom under the current title, sliding with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title, less xOffset on each side. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text, less xOffset on each side. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();
    private final float mLineHeight;
    private int mMode = MODE_MATCH_EDGE;
    private float mXOffset;
    private float mRoundRadius;
    private List<View> mTitles;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        // The line height is fixed at 3dp in this stub. The library also starts at 3dp, but
        // setLineHeight can change it.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    /**
     * This stub takes one colour. The library's setColors takes several colours and blends between
     * them as the pager moves from page to page.
     */
    public void setColors(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onPageScrolled(List<View> titles, int position, float positionOffset) {
        mTitles = titles;
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mPosition >= mTitles.size()) {
            return;
        }
        float[] from = edges(mTitles.get(mPosition));
        float[] to = mPosition + 1 < mTitles.size() ? edges(mTitles.get(mPosition + 1)) : from;
        mLine.set(from[0] + (to[0] - from[0]) * mOffset, getHeight() - mLineHeight,
                from[1] + (to[1] - from[1]) * mOffset, getHeight());
        canvas.drawRoundRect(mLine, mRoundRadius, mRoundRadius, mPaint);
    }

    private float[] edges(View title) {
        float left = title.getLeft();
        float right = title.getRight();
        if (mMode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            float inner = right - left - text.getPaddingLeft() - text.getPaddingRight();
            float center = left + text.getPaddingLeft() + inner / 2;
            float width = Math.min(inner, text.getPaint().measureText(text.getText().toString()));
            left = center - width / 2;
            right = center + width / 2;
        }
        return new float[]{left + mXOffset, right - mXOffset};
    }
}
