// Stand-in for NewbieGuide (com.app.hubert.guide): not served by any registry;
// written from this app's calls, as an overlay view on the activity's decor view.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

/** Shows the pages one after another over the activity, then removes the guide. */
public class Controller {
    private final Builder builder;
    private int index;
    private View current;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        SharedPreferences sp = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (builder.pages.isEmpty() || !builder.alwaysShow && sp.getBoolean(builder.label, false)) {
            return;
        }
        sp.edit().putBoolean(builder.label, true).apply();
        showPage(0);
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
    }

    private void showPage(int i) {
        detach();
        index = i;
        current = builder.pages.get(i).createView(builder.activity, this, this::next);
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(current,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void next() {
        if (index + 1 < builder.pages.size()) {
            showPage(index + 1);
        } else {
            remove();
        }
    }

    private void detach() {
        if (current != null) {
            ((ViewGroup) current.getParent()).removeView(current);
            current = null;
        }
    }

    public void remove() {
        if (current != null) {
            detach();
            if (builder.listener != null) {
                builder.listener.onRemoved(this);
            }
        }
    }
}
