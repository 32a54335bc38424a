/*
 * A WebView that clips its drawing to a rounded rectangle with a separate radius per corner. The
 * constructors read radii from the RoundWebView styleable attributes. setRoundRadius stores them
 * as x/y pairs in mRadiusArray and invalidates. onDraw builds a path from that array around the
 * scrolled visible area and clips the canvas before the WebView draws.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.belvero.nccndoctor.R;

public class RoundedWebView extends WebView {
    private Path mPath = new Path();
    private RectF mRectF = new RectF();

    public RoundedWebView(Context context) {
        this(context, null);
    }

    public RoundedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * A positive round_radius wins over the four corner attributes. For example, round_radius=8dp
     * gives every corner 8dp even if left_top_radius is set, while a round_radius of 0 reads each
     * corner attribute, each defaulting to 0.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundWebView);
        float leftTopRadius = 0;
        float rightTopRadius = 0;
        float rightBottomRadius = 0;
        float leftBottomRadius = 0;
        float roundRadius = typedArray.getDimension(R.styleable.RoundWebView_round_radius, 0);
        if (roundRadius > 0) {
            leftTopRadius = rightTopRadius = rightBottomRadius = leftBottomRadius = roundRadius;
        } else {
            leftTopRadius = typedArray.getDimension(R.styleable.RoundWebView_left_top_radius, 0);
            rightTopRadius = typedArray.getDimension(R.styleable.RoundWebView_right_top_radius, 0);
            leftBottomRadius = typedArray.getDimension(R.styleable.RoundWebView_left_bottom_radius, 0);
            rightBottomRadius = typedArray.getDimension(R.styleable.RoundWebView_right_bottom_radius, 0);
        }
        setRoundRadius(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
        // Recycled only after every value has been read, since the TypedArray must not be used
        // once recycled.
        typedArray.recycle();
    }

    /**
     * 统一设置四个角的圆角半径大小
     *
     * @param roundRadius 圆角半径
     */
    public void setRoundRadius(float roundRadius) {
        // Negative input is clamped to 0, meaning square corners.
        roundRadius = roundRadius > 0 ? roundRadius : 0;
        setRoundRadius(roundRadius, roundRadius, roundRadius, roundRadius);
    }

    /**
     * 单独设置各个角的圆角半径
     *
     * @param leftTopRadius     左上角圆角半径
     * @param rightTopRadius    右上角圆角半径
     * @param rightBottomRadius 右下角圆角半径
     * @param leftBottomRadius  左下角圆角半径
     */
    public void setRoundRadius(float leftTopRadius,
                               float rightTopRadius,
                               float rightBottomRadius,
                               float leftBottomRadius) {
        // Path.addRoundRect reads eight values, an x and y radius per corner in the order
        // top-left, top-right, bottom-right, bottom-left, so each corner fills two slots with the
        // same value. For example, (8, 0, -3, 4) stores [8,8,0,0,0,0,4,4].
        mRadiusArray[0] = leftTopRadius > 0 ? leftTopRadius : 0;
        mRadiusArray[1] = leftTopRadius > 0 ? leftTopRadius : 0;
        mRadiusArray[2] = rightTopRadius > 0 ? rightTopRadius : 0;
        mRadiusArray[3] = rightTopRadius > 0 ? rightTopRadius : 0;
        mRadiusArray[4] = rightBottomRadius > 0 ? rightBottomRadius : 0;
        mRadiusArray[5] = rightBottomRadius > 0 ? rightBottomRadius : 0;
        mRadiusArray[6] = leftBottomRadius > 0 ? leftBottomRadius : 0;
        mRadiusArray[7] = leftBottomRadius > 0 ? leftBottomRadius : 0;
        // invalidate schedules a redraw so onDraw applies the new clip.
        invalidate();
    }

    /**
     * Initialised as a field, so it already exists when the constructor body reaches init and
     * setRoundRadius.
     */
    private float[] mRadiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    @Override
    public void onDraw(Canvas canvas) {
        // The scroll offsets move the clip rectangle along with the scrolled content, keeping the
        // rounded corners on the visible viewport.
        int x = getScrollX();
        int y = getScrollY();
        // Resetting drops the previous frame's path; without it, each draw would add another
        // rounded rectangle to the path.
        mPath.reset();
        mRectF.set(0, y, x + getWidth(), y + getHeight());
        mPath.addRoundRect(mRectF, mRadiusArray, Path.Direction.CW);
        // The clip must be set before super.onDraw so the page content is drawn inside the rounded
        // shape.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }

}
