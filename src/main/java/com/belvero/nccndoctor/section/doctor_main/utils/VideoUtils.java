/*
 * Detaches a view from its parent; Android throws if a view that still has a parent is added to
 * another container.
 */
package com.belvero.nccndoctor.section.doctor_main.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class VideoUtils {

    /**
     * 将View从父控件中移除
     */
    public static void removeViewFormParent(View v) {
        if (v == null) {
            return;
        }
        ViewParent parent = v.getParent();
        // Null views, views with no parent and views whose parent is not a ViewGroup are left as
        // they are.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }
}
