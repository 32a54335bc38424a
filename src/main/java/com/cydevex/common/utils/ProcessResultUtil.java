/*
 * Attaches a headless ProcessFragment to the given activity and forwards permission requests and
 * result-returning launches to it. release() passes cleanup to that same fragment.
 */
package com.cydevex.common.utils;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.cydevex.common.fragment.ProcessFragment;
import com.cydevex.common.interfaces.ActivityResultCallback;

/**
 * 对外业务逻辑处理，例如权限申请，Activity页面跳转
 * 这里直接将业务逻辑交给Fragment，利用它来实现对外的一些操作处理
 */
public class ProcessResultUtil {
    protected ProcessFragment mFragment;
    public ProcessResultUtil(FragmentActivity activity) {
        mFragment = new ProcessFragment();
        // commit() only schedules the transaction, so the fragment may not be attached yet when
        // the constructor returns.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(mFragment, "ProcessFragment")
                .commit();
    }
    /**
     * The fragment receives the task together with the permissions, and it decides when the task
     * runs.
     */
    public void requestPermissions(String[] permissions, Runnable task){
        mFragment.requestPermissions(permissions, task);
    }

    /**
     * 页面跳转相关
     * @param intent
     * @param callback
     */
    public void startActivityForResult(Intent intent, ActivityResultCallback callback){
        mFragment.startActivityForResult(intent, callback);
    }

    public void release(){
        if (mFragment != null) {
            mFragment.release();
        }
    }
}
