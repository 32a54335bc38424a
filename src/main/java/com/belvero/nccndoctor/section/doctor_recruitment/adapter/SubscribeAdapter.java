/*
 * Renders SubscribeBean items from RefreshAdapter's list as cards, each with a chip strip built by
 * an AutoFlowLayout fed from a FlowAdapter owned by the holder. setData fills the strip's text
 * list with the province name, the city name and every tumor level entry, in that order, then
 * resets the layout and attaches the adapter. Both buttons share one click listener that reads two
 * view tags, the position and an action string, and forwards the bean, position and action to an
 * optional OnSubscribeItemClickListener. The use button is visible only when the bean's status is
 * "1".
 */
package com.belvero.nccndoctor.section.doctor_recruitment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.interfaces.OnSubscribeItemClickListener;
import com.belvero.nccndoctor.common.widget.AutoFlowLayout;
import com.belvero.nccndoctor.common.widget.FlowAdapter;
import com.belvero.nccndoctor.section.doctor_recruitment.bean.SubscribeBean;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAdapter extends RefreshAdapter<SubscribeBean> {
    private OnSubscribeItemClickListener subscribeItemClickListener;
    /**
     * A tap is ignored unless both tag_first and tag_second are set. setData sets both on each
     * button, so taps before the first bind are dropped.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag_first);
            Object tag1=v.getTag(R.id.tag_second);
            if(tag==null||tag1==null){
                return;
            }
            int position = (int) tag;
            String content= (String) tag1;
            if (subscribeItemClickListener != null) {
                subscribeItemClickListener.onItemClick(mList.get(position),position,content);
            }

        }
    };

    public SubscribeAdapter(Context context) {
        super(context);
    }

    public void setOnSubscribeItemClickListener(OnSubscribeItemClickListener subscribeItemClickListener) {
        this.subscribeItemClickListener = subscribeItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_subscribe, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        vh.setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        private FlowAdapter<String> subscribeFlowAdapter;
        private AutoFlowLayout fly_local;
        private TextView tv_subscribe;
        private TextView tv_use;
        private List<String> mSubscribeList = new ArrayList<>();

        public Vh(View itemView) {
            super(itemView);
            fly_local = itemView.findViewById(R.id.fly_local);
            tv_subscribe = itemView.findViewById(R.id.tv_subscribe);
            tv_use = itemView.findViewById(R.id.tv_use);
            tv_subscribe.setOnClickListener(mOnClickListener);
            tv_use.setOnClickListener(mOnClickListener);
            // subscribeFlowAdapter is always null at this point in the constructor, so each holder
            // gets its own FlowAdapter. That adapter's getView reads this holder's mSubscribeList
            // field directly.
            if (subscribeFlowAdapter == null) {
                subscribeFlowAdapter = new FlowAdapter<String>() {
                    @Override
                    public View getView(int position) {
                        // Each call inflates a fresh item_local_diseases view with no parent. The
                        // last entry hides its arrow, so with entries [province, city, level] only
                        // the level chip has no arrow.
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_diseases, null);
                        TextView tv_name = view.findViewById(R.id.tv_name);
                        ImageView img_arrow = view.findViewById(R.id.img_arrow);
                        tv_name.setText(mSubscribeList.get(position));
                        if (position == mSubscribeList.size() - 1) {
                            img_arrow.setVisibility(View.GONE);
                        } else {
                            img_arrow.setVisibility(View.VISIBLE);
                        }
                        return view;
                    }
                };
            }
        }

        void setData(SubscribeBean bean, int position) {
            // Position and action are stored under separate tag keys on each button. The action
            // string, "cancel_subscribe" or "use", is what the listener passes on, which lets one
            // listener serve both buttons.
            tv_subscribe.setTag(R.id.tag_first, position);
            tv_subscribe.setTag(R.id.tag_second,"cancel_subscribe");
            tv_use.setTag(R.id.tag_first, position);
            tv_use.setTag(R.id.tag_second,"use");
            // The list is cleared before refilling because the holder, and with it this list, is
            // reused for other rows. Null or empty province and city names are skipped by
            // TextUtils.isEmpty, while tumor level entries are added as they are;
            // getTumorLevelList() must not be null.
            mSubscribeList.clear();
            if (!TextUtils.isEmpty(bean.getProvinceName())) {
                mSubscribeList.add(bean.getProvinceName());
            }
            if (!TextUtils.isEmpty(bean.getCityName())) {
                mSubscribeList.add(bean.getCityName());
            }
            for (int i=0;i<bean.getTumorLevelList().size();i++){
                mSubscribeList.add(bean.getTumorLevelList().get(i));
            }
            // Old chip views are cleared so the strip shows only this bean's entries. setList runs
            // before setAdapter so the adapter already holds this bean's list when it is attached.
            fly_local.clearViews();
            subscribeFlowAdapter.setList(mSubscribeList);
            fly_local.setAdapter(subscribeFlowAdapter);
            // getStatus() must not be null, since equals is called on it.
            if (bean.getStatus().equals("1")) {
                tv_use.setVisibility(View.VISIBLE);
            } else {
                tv_use.setVisibility(View.GONE);
            }

        }
    }

}
