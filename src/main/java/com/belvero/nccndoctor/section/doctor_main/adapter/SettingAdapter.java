/*
 * Lists settings rows, each showing a name and, for two ids, extra text: the cache size for
 * ID_CLEAR_CACHE and the current version for ID_CHECK_UPDATE. One shared click listener reads the
 * row's position from the item view's tag and passes that row's bean to mOnItemClickListener.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.SettingBean;

import java.util.List;

//设置列表：清除缓存一项显示缓存大小，检查更新一项显示当前版本
public class SettingAdapter extends RefreshAdapter<SettingBean> {

    /**
     * Compared with SettingBean.getId() in setData. An id matching neither constant shows empty
     * text.
     */
    private static final int ID_CHECK_UPDATE = 16;
    private static final int ID_CLEAR_CACHE = 18;

    private String mVersionString;
    private String mCacheString;
    private View.OnClickListener mOnClickListener;

    public SettingAdapter(Context context, List<SettingBean> list, String version, String cacheString) {
        super(context, list);
        mVersionString = version;
        mCacheString = cacheString;
        // One listener serves every row. The position tag set in setData tells it which bean was
        // clicked.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // A view without a tag has never been bound, so the click is ignored.
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    /**
     * Only the field changes here. Rows already on screen keep the old text until they are bound
     * again.
     */
    public void setCacheString(String cacheString) {
        mCacheString = cacheString;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mText;

        public Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mText = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(SettingBean bean, int position) {
            // The tag is rewritten on each bind because recycled views move between positions. A
            // stale tag would report the wrong bean.
            itemView.setTag(position);
            mName.setText(bean.getName());
            if (bean.getId() == ID_CLEAR_CACHE) {
                mText.setText(mCacheString);
            } else if (bean.getId() == ID_CHECK_UPDATE) {
                mText.setText(mVersionString);
            } else {
                // Clearing matters because a recycled view may still show a cache or version
                // string from an earlier row.
                mText.setText("");
            }
        }
    }
}
