/*
 * Lists RecruitBean projects as cards with an image, the project name, optional entry points
 * rendered from HTML and optional indications, and opens RecruitmentDetailsActivity for the tapped
 * project. Binding happens in the payload overload of onBindViewHolder, but setData does the same
 * full bind whatever payload arrives. The row position set as the view tag is how the shared click
 * listener finds the bean to open.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.section.doctor_recruitment.activity.RecruitmentDetailsActivity;
import com.belvero.nccndoctor.section.doctor_recruitment.bean.RecruitBean;

import java.util.List;

public class RecruitingAdapter extends RecyclerView.Adapter<RecruitingAdapter.ViewHolder> {

    private List<RecruitBean> mList;
    private Context context;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;

    public RecruitingAdapter(Context context, List<RecruitBean> recruitBeans) {
        mList = recruitBeans;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Unlike the other adapters here, there is no item listener: a tap on a bound row starts
        // the details screen directly with the bean and the mode string "recruiting".
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    // 跳转到详情界面
                    RecruitmentDetailsActivity.actionStart(context, mList.get(position), "recruiting");
                }
            }
        };
    }

    /**
     * Takes the new list reference and rebinds every row from it.
     */
    public void setList(List<RecruitBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_recruiting, parent, false));
    }

    /**
     * Stays empty because RecyclerView binds through the payload overload below.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        holder.setData(mList.get(position), position, payload);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView tv_name, normal, manager, tv_end_date, tv_indications;
        LinearLayout ll_indications;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            normal = (TextView) itemView.findViewById(R.id.normal);
            manager = (TextView) itemView.findViewById(R.id.manager);
            tv_end_date = (TextView) itemView.findViewById(R.id.tv_end_date);
            tv_indications = (TextView) itemView.findViewById(R.id.tv_indications);
            ll_indications = (LinearLayout) itemView.findViewById(R.id.ll_indications);
            // item 点击事件
            itemView.setOnClickListener(mOnClickListener);
        }

        /**
         * The payload parameter is not read, so a partial update still redraws the whole card.
         */
        void setData(RecruitBean bean, int position, Object payload) {
            //itemView点击tag为整型的position
            itemView.setTag(position);
            tv_name.setText(bean.getProjectName().trim());

            if (TextUtils.isEmpty(bean.getEntryPoints())) {
                // INVISIBLE keeps the space of the entry-points line in the card, while empty
                // indications below use GONE and collapse their block.
                normal.setVisibility(View.INVISIBLE);
            } else {
                normal.setVisibility(View.VISIBLE);
                // From API 24 the flags form of Html.fromHtml is used, and older versions use the
                // one-argument form. Concatenating the result with the prefix turns the parsed
                // text into a plain String, so tags are removed but markup styling is not kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    normal.setText("入组要点：" + Html.fromHtml(bean.getEntryPoints(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    normal.setText("入组要点：" + Html.fromHtml(bean.getEntryPoints()));
                }
            }
            if (TextUtils.isEmpty(bean.getIndications())) {
                ll_indications.setVisibility(View.GONE);
            } else {
                ll_indications.setVisibility(View.VISIBLE);
                tv_indications.setText(bean.getIndications());
            }
            ImgLoader.display(context, bean.getImg(), mImg);
        }

    }
}
