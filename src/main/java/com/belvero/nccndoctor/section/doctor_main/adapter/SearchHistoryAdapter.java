/*
 * Keeps a newest-first list of search terms and loads it from, and saves it back to, a stored
 * string. hisType 1 uses the key "searchHistory" and any other value uses "searchHistoryDoctor".
 * The constructor splits the stored string on "/" into the list. insertItem, clear and the per-row
 * delete button change the list, and each then calls updateSearchHistory, which tells the
 * ActionListener the new size and rewrites the stored string. A row tap passes the term itself to
 * ActionListener.onItemClick, while the delete button carries the row position.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.SpUtil;

import java.util.LinkedList;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private LinkedList<String> mList;
    private ActionListener mActionListener;
    private LayoutInflater mInflater;
    private View.OnClickListener mDeleteOnClickListener;
    private View.OnClickListener mItemClickListener;
    private int mHisType;

    public SearchHistoryAdapter(Context context, int hisType) {
        this.mHisType = hisType;
        mList = new LinkedList<>();
        String history;
        if (this.mHisType == 1){
            history = SpUtil.getInstance().getStringValue("searchHistory");
        }else {
            history = SpUtil.getInstance().getStringValue("searchHistoryDoctor");
        }
        // The empty check matters because splitting an empty string on "/" gives one empty
        // element, which would show as a blank row.
        if (!TextUtils.isEmpty(history)) {
            String[] historyArr = history.split("/");
            for (int i = 0, length = historyArr.length; i < length; i++) {
                mList.add(historyArr[i]);
            }
        }
        mInflater = LayoutInflater.from(context);
        mDeleteOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) return;
                int position = (int) tag;
                mList.remove(position);
                notifyItemRemoved(position);
                // Rebinding every row from the removed position onward refreshes their position
                // tags. Without it, the rows below would keep their old index, and a later delete
                // could remove the wrong entry or go past the end.
                notifyItemRangeChanged(position, getItemCount());
                updateSearchHistory();
            }
        };
        mItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) return;
                if (mActionListener != null) {
                    mActionListener.onItemClick((String) tag);
                }

            }
        };

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        vh.setData(mList.get(position), position);
    }

    /**
     * 插入搜索记录
     */
    public void insertItem(String text) {
        // Empty text and terms already in the list are ignored, so entries stay unique. With 16 or
        // more terms, the oldest (last) term is dropped before the new one goes to the front.
        if (TextUtils.isEmpty(text)) return;
        if (mList.contains(text)) return;
        if (mList.size() >= 16) {
            mList.removeLast();
        }
        mList.addFirst(text);
        notifyDataSetChanged();
        updateSearchHistory();
    }


    public void clear() {
        if (mList == null) return;
        mList.clear();
        notifyDataSetChanged();
        updateSearchHistory();
    }

    /**
     * Joins the terms with "/" in list order, so ["a", "b", "c"] is saved as "a/b/c"; an empty
     * list saves an empty string.
     */
    private void updateSearchHistory() {
        if (mList == null) return;
        int size = mList.size();
        if (mActionListener != null) {
            mActionListener.onListSizeChanged(size);
        }
        if (size > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                sb.append(mList.get(i));
                if (i < size - 1) {
                    sb.append("/");
                }
            }
            if (mHisType == 1){
                SpUtil.getInstance().setStringValue("searchHistory", sb.toString());
            }else {
                SpUtil.getInstance().setStringValue("searchHistoryDoctor", sb.toString());
            }
        } else {
            if (mHisType == 1){
                SpUtil.getInstance().setStringValue("searchHistory", "");
            }else{
                SpUtil.getInstance().setStringValue("searchHistoryDoctor", "");
            }
        }
    }

    public int getHistoryListSize() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class Vh extends RecyclerView.ViewHolder {

        TextView mText;
        View mBtnClear;

        public Vh(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.text);
            mBtnClear = itemView.findViewById(R.id.btn_clear);
            mBtnClear.setOnClickListener(mDeleteOnClickListener);
            itemView.setOnClickListener(mItemClickListener);
        }

        void setData(String text, int position) {
            mBtnClear.setTag(position);
            // The item view carries the text for the tap listener, and the clear button carries
            // the position for the delete listener.
            itemView.setTag(text);
            mText.setText(text);
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Callbacks for the host: a tapped term, and the list size after each insert, delete or clear.
     */
    public interface ActionListener {

        void onItemClick(String text);

        void onListSizeChanged(int size);

    }

}
