/*
 * Singleton over one private SharedPreferences file that stores and reads string, boolean and int
 * values by key. Every write uses apply(), which updates memory at once and saves to disk in the
 * background, so a read right after a write already sees the new value. Reads of an absent key
 * return "", false or 0.
 */
package com.belvero.nccndoctor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvero.nccndoctor.CommonApplication;

import java.util.Map;

/**
 * SharedPreferences存取工具
 */
public class SpUtil {

    private static final String SP_NAME = "SharedPreferences";
    private static SpUtil sInstance;
    private final SharedPreferences mSharedPreferences;

    private SpUtil() {
        // Uses the application context, so the same file serves every screen.
        mSharedPreferences = CommonApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        // The outer test skips locking once the instance exists. The inner test stops two threads
        // that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public void setStringValue(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return mSharedPreferences.getString(key, "");
    }

    /**
     * 一次存多个字符串
     */
    public void setMultiStringValue(Map<String, String> pairs) {
        // All pairs go through one editor, so they are saved in a single write.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (Map.Entry<String, String> entry : pairs.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public void setBooleanValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public void setIntValue(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public int getIntValue(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public void removeValue(String... keys) {
        // Same single-editor pattern. An empty key list applies no changes.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
