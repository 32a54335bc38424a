/*
 * Holds a touch point and draws it as an unfilled red circle of radius 40 with stroke width 6.
 * drawSelf writes anti-aliasing, style, stroke width and colour into the Paint it is given, so the
 * caller's paint keeps those settings afterwards.
 */
package com.hyphenate.easeim.common.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

// 标注点：触点坐标，画线时按 JSON 传 x、y 给对方
public class Circle {
    /**
     * Radius in canvas units, fixed for every circle.
     */
    private static final float RADIUS = 40;
    private float x;
    private float y;

    public Circle(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void drawSelf(Canvas canvas, Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.RED);
        canvas.drawCircle(x, y, RADIUS, paint);
    }
}
