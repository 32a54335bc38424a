/*
 * Shows a list of questionnaires in which each row has a name, a horizontal list of diseases and a
 * view that opens a web preview. setData fills a row and stores the row's position as the tag of
 * its check view. The single shared click listener reads that tag and looks up the bean in mList.
 * The disease names come from the bean's comma-separated text and go to a nested
 * FollowUpDiseasesAdapter.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.constant.HtmlConfig;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.QuestionnairesBean;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionnairesAdapter extends RefreshAdapter<QuestionnairesBean> {
    /**
     * Every row uses this one listener, so the tag set in setData is its only way to know which
     * row was clicked.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Object tag = v.getTag();
            // A view that has not been bound yet has no tag, and casting null to int would throw.
            if (tag == null) {
                return;
            }


            int position = (int) tag;
            // The bean's value is appended straight onto the preview prefix, with no separator
            // added here.
            WebViewActivity.forward(mContext, HtmlConfig.preview() + mList.get(position).getValue());
        }
    };


    public QuestionnairesAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_questionnaires, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((ViewHolder) vh).setData(mList.get(position), position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_check;//查看详情
        RecyclerView follow_up_diseases; //疾病
        FollowUpDiseasesAdapter followIpDiseasesAdapter;
        /**
         * Each holder owns this list and refills it on every bind before passing it to the nested
         * adapter.
         */
        List<ClassBean> classBeans = new ArrayList<>();

        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_check = (TextView) itemView.findViewById(R.id.tv_check);
            follow_up_diseases = (RecyclerView) itemView.findViewById(R.id.follow_up_diseases);
            follow_up_diseases.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            // The inner adapter is created once per holder and reused across binds.
            followIpDiseasesAdapter = new FollowUpDiseasesAdapter(mContext);
            follow_up_diseases.setAdapter(followIpDiseasesAdapter);
            tv_check.setOnClickListener(mOnClickListener);
        }

        void setData(QuestionnairesBean bean, int position) {

            tv_check.setTag(position);

            // the holder is recycled, so drop the diseases of the previous item
            classBeans.clear();
            if (!TextUtils.isEmpty(bean.getText())) {
                // For example, "A,B" gives ClassBean("0","A") and ClassBean("1","B"). String.split
                // drops trailing empty parts, so "A,B," also gives two.
                String[] split = bean.getText().split(",");
                for (int i = 0; i < split.length; i++) {
                    classBeans.add(new ClassBean(String.valueOf(i), split[i]));
                }
            }
            // This still runs when the text is empty, so the inner list shows nothing.
            followIpDiseasesAdapter.refreshData(classBeans);
            tv_name.setText(bean.getName());

        }
    }
}
