// Stand-in for NewbieGuide (com.app.hubert.guide): not served by any registry;
// written from this app's calls, as an overlay view on the activity's decor view.
package com.app.hubert.guide.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A view left uncovered by the guide's dimmed background. */
public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int padding;

    HighLight(View view, Shape shape, int padding) {
        this.view = view;
        this.shape = shape;
        this.padding = padding;
    }

    /** Cuts this highlight out of the canvas of host (a view in the same window). */
    void cut(Canvas canvas, View host, Paint paint) {
        if (view == null) {
            return;
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        host.getLocationInWindow(origin);
        RectF r = new RectF(at[0] - origin[0], at[1] - origin[1],
                at[0] - origin[0] + view.getWidth(), at[1] - origin[1] + view.getHeight());
        r.inset(-padding, -padding);
        if (shape == Shape.CIRCLE) {
            canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, paint);
        } else {
            canvas.drawRect(r, paint);
        }
    }
}
