/*
 * Subclasses the library's standard video controller without adding behaviour; its one constructor
 * passes the context straight to the parent.
 */
package com.belvero.nccndoctor.section.doctor_main.custom;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videocontroller.StandardVideoController;

/**
 * 学习园地视频列表用的播放控制器：标准控制器，由列表页加入错误、完成、标题、进度、手势等组件
 */
public class CustomVideoController extends StandardVideoController {

    public CustomVideoController(@NonNull Context context) {
        super(context);
    }
}
