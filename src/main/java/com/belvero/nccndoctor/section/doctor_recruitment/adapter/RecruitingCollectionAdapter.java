/*
 * Shows a doctor's collected recruitment projects as list rows and reports taps on a row or its
 * delete button to one external listener. Each bind stores the row's position and an action key,
 * "details" or "delete", as view tags, and one shared click handler reads them back. It then
 * passes the matching RecruitBean, the position and the key to the OnCollectionItemClickListener.
 * Nothing is reported until setOnCollectionItemClickListener has been called with a listener.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.interfaces.OnCollectionItemClickListener;
import com.belvero.nccndoctor.section.doctor_recruitment.bean.RecruitBean;

/**
 * 医生收藏的入组
 */

public class RecruitingCollectionAdapter extends RefreshAdapter<RecruitBean> {

    public RecruitingCollectionAdapter(Context context) {
        super(context);
    }
    ////////////////item内点击事件 ////////////////

    private OnCollectionItemClickListener onCollectionItemClickListener;
    /**
     * One handler serves both the whole row and its delete button, so the tags set in setData are
     * the only way it tells them apart.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj_position = v.getTag(R.id.tag_first);
            Object obj_key = v.getTag(R.id.tag_second);

            // A view whose tags were never set by setData is ignored rather than forwarded.
            if (obj_position == null || obj_key == null) {
                return;
            }
            int position = (int) obj_position;
            String key = (String) obj_key;
            if (onCollectionItemClickListener != null) {
                // The position was captured at the last bind, so it indexes mList as it was then.
                onCollectionItemClickListener.onItemClick(mList.get(position), position, key);
            }
        }
    };

    public void setOnCollectionItemClickListener(OnCollectionItemClickListener onCollectionItemClickListener) {
        this.onCollectionItemClickListener = onCollectionItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the inflated row to the RecyclerView itself.
        return new ViewHolder(mInflater.inflate(R.layout.item_recruiting_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(mList.get(position), position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView tv_name, normal, manager, tv_end_date, tv_indications, tv_delete;
        LinearLayout ll_indications;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            normal = (TextView) itemView.findViewById(R.id.normal);
            manager = (TextView) itemView.findViewById(R.id.manager);
            tv_end_date = (TextView) itemView.findViewById(R.id.tv_end_date);
            tv_indications = (TextView) itemView.findViewById(R.id.tv_indications);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            ll_indications = (LinearLayout) itemView.findViewById(R.id.ll_indications);
            //  item 点击事件
            itemView.setOnClickListener(mOnClickListener);
            //  item 内，删除点击事件
            tv_delete.setOnClickListener(mOnClickListener);
        }

        void setData(RecruitBean bean, int position) {

            // Tags are rewritten on every bind because holders are reused for other positions; row
            // taps yield key "details", delete taps "delete".
            itemView.setTag(R.id.tag_first, position);
            itemView.setTag(R.id.tag_second, "details");
            tv_delete.setTag(R.id.tag_first, position);
            tv_delete.setTag(R.id.tag_second, "delete");

            // The project name must be non-null, since trim is called on it directly.
            tv_name.setText(bean.getProjectName().trim());
            if (TextUtils.isEmpty(bean.getEntryPoints())) {
                // INVISIBLE keeps the line's space, so rows stay the same height whether or not
                // entry points exist.
                normal.setVisibility(View.INVISIBLE);
            } else {
                normal.setVisibility(View.VISIBLE);
                // From API N on, the flag-taking fromHtml is used; older releases only have the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    normal.setText("入组要点：" + Html.fromHtml(bean.getEntryPoints(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    normal.setText("入组要点：" + Html.fromHtml(bean.getEntryPoints()));
                }
            }
            if (TextUtils.isEmpty(bean.getIndications())) {
                // Unlike entry points, an empty indications row is removed entirely with GONE.
                ll_indications.setVisibility(View.GONE);
            } else {
                ll_indications.setVisibility(View.VISIBLE);
                tv_indications.setText(bean.getIndications());
            }

            ImgLoader.display(mContext, bean.getImg(), mImg);
        }
    }
}
