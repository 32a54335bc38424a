package com.cydevex.common.utils;

import com.cydevex.common.CommonApplication;

public class DpUtil {
    // dp转分辨率
    private static float scale = CommonApplication.sInstance.getResources().getDisplayMetrics().density;
    public static int dp2px(int dpVal){
        return (int) (scale * dpVal + 0.5f);

    }
}
