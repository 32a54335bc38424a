/*
 * A WebView that clips its drawing to a rounded rectangle with a separate radius for each corner.
 * Radii come from XML attributes at construction or from either setRoundRadius overload later.
 * Both paths store the radii in one array and invalidate, and onDraw rebuilds the clip path from
 * that array on every frame.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.cydevex.main.R;

public class RoundedWebView extends WebView {
    private Path mPath = new Path();
    private RectF mRectF = new RectF();

    /**
     * Eight values as x/y radius pairs for top-left, top-right, bottom-right and bottom-left, the
     * order Path.addRoundRect expects; all zero gives square corners.
     */
    private float[] mRadiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};


    public RoundedWebView(Context context) {
        this(context, null);
    }

    public RoundedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundWebView);
        float  radius = typedArray.getDimension(R.styleable.RoundWebView_rwv_radius, 0);
        float  lt = typedArray.getDimension(R.styleable.RoundWebView_leftTopCorner, 0);
        float  rt = typedArray.getDimension(R.styleable.RoundWebView_rightTopCorner, 0);
        float  lb = typedArray.getDimension(R.styleable.RoundWebView_leftBottomCorner, 0);
        float  rb = typedArray.getDimension(R.styleable.RoundWebView_rightBottomCorner, 0);



        typedArray.recycle();

        // A positive overall radius overrides every per-corner attribute, e.g. radius 8 with
        // leftTopCorner 4 gives 8 on all four corners.
        if (radius > 0) {
            lt = rt = lb = rb = radius;
        }

        setRoundRadius(lt, rt, rb, lb);
    }

    //以下均为API可调用方法

    /**
     * 设置四个角的圆角大小
     *
     * @param radius 圆角半径
     */
    public void setRoundRadius(float radius) {
        if (radius <= 0) radius = 0;
        setRoundRadius(radius, radius, radius, radius);
    }

    /**
     * 设置四个角的圆角大小
     *
     * @param lt 左上角圆角半径
     * @param rt 右上角圆角半径
     * @param rb 右下角圆角半径
     * @param lb 左下角圆角半径
     */
    public void setRoundRadius(float lt, float rt, float rb, float lb) {
        // Each corner's value fills both its x and y slots, and zero or negative input becomes 0,
        // e.g. lt of -3 stores 0 at indices 0 and 1.
        mRadiusArray[0] = lt > 0 ? lt : 0;
        mRadiusArray[1] = lt > 0 ? lt : 0;

        mRadiusArray[2] = rt > 0 ? rt : 0;
        mRadiusArray[3] = rt > 0 ? rt : 0;

        mRadiusArray[4] = rb > 0 ? rb : 0;
        mRadiusArray[5] = rb > 0 ? rb : 0;

        mRadiusArray[6] = lb > 0 ? lb : 0;
        mRadiusArray[7] = lb > 0 ? lb : 0;

        invalidate();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        int scrollX = this.getScrollX();
        int scrollY = this.getScrollY();
        mPath.reset();
        // The rectangle's top and bottom follow the vertical scroll offset, so the rounded clip
        // stays over the visible part of the content while it scrolls.
        mRectF.set(0, scrollY, scrollX + getWidth(), scrollY + getHeight());
        mPath.addRoundRect(mRectF, mRadiusArray, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
