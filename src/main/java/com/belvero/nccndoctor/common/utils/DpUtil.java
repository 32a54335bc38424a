/*
 * Converts dp to pixels using the screen density read once when the class loads.
 */
package com.belvero.nccndoctor.common.utils;

import com.belvero.nccndoctor.CommonApplication;

public class DpUtil {
    // dp转分辨率
    private static float scale = CommonApplication.sInstance.getResources().getDisplayMetrics().density;
    public static int dp2px(int dpVal){
        // Adding 0.5 before truncating rounds the result: density 2.75 times 3 dp is 8.25, which
        // gives 8.
        return (int) (scale * dpVal + 0.5f);

    }
}
