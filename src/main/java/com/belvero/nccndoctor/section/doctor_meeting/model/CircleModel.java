/*
 * Marker at a point that draws itself as a red outline circle with a fixed radius.
 */
package com.belvero.nccndoctor.section.doctor_meeting.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

// 标注圈：触点坐标，发送给对方时按 JSON 传 x、y
public class CircleModel {
    private static final float RADIUS = 40;
    private float x;
    private float y;

    public CircleModel(float x, float y) {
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
        // drawSelf overwrites the caller's paint settings, so a shared Paint is left red with
        // stroke style after this call.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.RED);
        // Radius 40 and stroke width 6 are canvas units and are not scaled for screen density.
        canvas.drawCircle(x, y, RADIUS, paint);
    }
}
