/*
 * Base for list adapters that own a mutable item list: refreshData swaps the whole content,
 * insertList appends a page and clearData empties it, each followed by the matching RecyclerView
 * notification. Subclasses bind the rows and use mOnItemClickListener.
 */
package com.belvero.nccndoctor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表adapter基类：持有数据列表，刷新、追加和清空数据，item点击回调
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;
    protected OnItemClickListener<T> mOnItemClickListener;

    public RefreshAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /**
     * The given list becomes the backing list itself, so later refreshes and appends mutate the
     * caller's list.
     */
    public RefreshAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 用新数据替换全部数据
     */
    public void refreshData(List<T> list) {
        // Passing the adapter's own list skips the clear, which would otherwise empty the source
        // before addAll; a null list just empties the adapter.
        if (list != mList) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加数据
     */
    public void insertList(List<T> list) {
        if (list != null && list.size() > 0) {
            // With 10 items and 5 appended, rows 10 to 14 are announced as inserted, so existing
            // rows are not rebound.
            int position = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(position, list.size());
        }
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
