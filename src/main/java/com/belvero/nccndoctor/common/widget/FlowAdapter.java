/*
 * Holds a list of items and leaves building each item's view to subclasses. AutoFlowLayout reads
 * getCount and getView when the adapter is set.
 */
package com.belvero.nccndoctor.common.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * AutoFlowLayout 的数据适配器：每一项由 getView 生成
 */
public abstract class FlowAdapter<T> {

    private List<T> mList = new ArrayList<>();

    public void setList(List<T> list) {
        // Null becomes an empty list. A non-null list is kept by reference, so later changes to it
        // change getCount.
        mList = list == null ? new ArrayList<T>() : list;
    }

    public int getCount() {
        return mList.size();
    }

    public abstract View getView(int position);
}
