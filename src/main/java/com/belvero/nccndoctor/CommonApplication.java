/*
 * Keeps the running Application in a static field from onCreate onward, so code without a Context
 * can reach it through getInstance.
 */
package com.belvero.nccndoctor;

import android.app.Application;

/**
 * 公共Application，提供全局Context
 */
public class CommonApplication extends Application {

    public static CommonApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static CommonApplication getInstance() {
        return sInstance;
    }
}
