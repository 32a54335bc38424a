// Stand-in for NewbieGuide (com.app.hubert.guide): not served by any registry;
// written from this app's calls, as an overlay view on the activity's decor view.
package com.app.hubert.guide.model;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/** One guide screen: a layout over a dimmed background with holes at the highlighted views. */
public class GuidePage {
    private final List<HighLight> highLights = new ArrayList<>();
    private int layoutRes;
    private int[] clickToNextIds = {};
    private boolean everywhereCancelable = true;
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        return addHighLight(view, HighLight.Shape.RECTANGLE, 0);
    }

    /** padding: px the hole extends beyond the view. */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int padding) {
        highLights.add(new HighLight(view, shape, padding));
        return this;
    }

    /** The page's layout; clicking a view with one of the ids goes on to the next page. */
    public GuidePage setLayoutRes(int layoutRes, int... clickToNextIds) {
        this.layoutRes = layoutRes;
        this.clickToNextIds = clickToNextIds;
        return this;
    }

    /** true: a click anywhere on the page goes on to the next page. */
    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        onLayoutInflatedListener = listener;
        return this;
    }

    /** The page's view; next is run when the page is done. */
    public View createView(Activity activity, Controller controller, Runnable next) {
        Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        FrameLayout page = new FrameLayout(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                canvas.drawColor(0xB2000000);
                for (HighLight highLight : highLights) {
                    highLight.cut(canvas, this, clear);
                }
                canvas.restoreToCount(layer);
            }
        };
        page.setWillNotDraw(false);
        page.setClickable(true);
        if (everywhereCancelable) {
            page.setOnClickListener(v -> next.run());
        }
        View content = LayoutInflater.from(activity).inflate(layoutRes, page, false);
        page.addView(content);
        for (int id : clickToNextIds) {
            View v = content.findViewById(id);
            if (v != null) {
                v.setOnClickListener(x -> next.run());
            }
        }
        if (onLayoutInflatedListener != null) {
            onLayoutInflatedListener.onLayoutInflated(content, controller);
        }
        return page;
    }
}
