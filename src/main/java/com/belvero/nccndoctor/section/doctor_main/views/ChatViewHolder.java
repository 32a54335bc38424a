/*
 * Inflates the chat_view_holder layout for a main-screen page; init does nothing, and loadData
 * stops unless isFirstLoadData() returns true, doing no further work either way.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.belvero.nccndoctor.R;

/**
 * 具体聊天对话View
 */

public class ChatViewHolder extends AbsMainViewHolder {


    public ChatViewHolder(Context context, ViewGroup parentView, String s) {
        super(context, parentView, s);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_view_holder;
    }

    @Override
    public void init() {

    }

    @Override
    public void loadData() {
        if (!isFirstLoadData()) {
            return;
        }

    }


}
