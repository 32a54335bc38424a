/*
 * Shows one patient's follow-up items in a vertical list, and opens a questionnaire preview in a
 * web page when an item is tapped. initArgument reads the patient from the arguments. initView
 * builds the RecyclerView and adapter and registers this fragment as the item click listener. The
 * host then pushes data through setFollowItemDetails, which needs initView to have run first
 * because it touches those views and the adapter.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.constant.HtmlConfig;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_follow_up.adapter.FollowUpItemAdapter;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.FollowItemDetailsBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

import java.util.List;

public class FollowUpItemFragment extends BaseInitFragment implements OnItemClickListener<FollowItemDetailsBean> {
    private RecyclerView rcy_follow;
    private LinearLayout ll_empty_view;
    private TextView tv_no_plan, tv_no_follow;
    /**
     * Stays null when no arguments bundle is supplied, and is passed as is to the web page
     * activity on item clicks.
     */
    PatientsBean patient;
    FollowUpItemAdapter followUpItemAdapter;

    @Override
    protected void initArgument() {
        super.initArgument();
        Bundle bundle = getArguments();
        if (null != bundle) {
            patient = bundle.getParcelable("patient");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_no_plan = findViewById(R.id.tv_no_plan);
        tv_no_follow = findViewById(R.id.tv_no_follow);
        rcy_follow = findViewById(R.id.rcy_follow);
        ll_empty_view = findViewById(R.id.ll_empty_view);
        rcy_follow.setLayoutManager(new LinearLayoutManager(mContext));
        followUpItemAdapter = new FollowUpItemAdapter(mContext);
        rcy_follow.setAdapter(followUpItemAdapter);
        followUpItemAdapter.setOnItemClickListener(this);
    }

    public void setFollowItemDetails(List<FollowItemDetailsBean> followItemDetails) {
        // A null list and an empty list both show the empty view, but with different messages.
        if (followItemDetails == null) {
            ll_empty_view.setVisibility(View.VISIBLE);
            tv_no_follow.setVisibility(View.GONE);
            tv_no_plan.setText("当前暂无随访方案");
            // Clears the adapter so rows from an earlier list do not stay under the empty view.
            followUpItemAdapter.clearData();
        } else {
            if (followItemDetails.size() > 0) {
                ll_empty_view.setVisibility(View.GONE);
            } else {
                ll_empty_view.setVisibility(View.VISIBLE);
                tv_no_plan.setText("当前方案暂无内容");
                // tv_no_follow is hidden in both empty cases, and its visibility is left unchanged
                // when items exist.
                tv_no_follow.setVisibility(View.GONE);
            }
            // Runs for an empty list too, so the adapter's old rows are replaced with nothing.
            followUpItemAdapter.refreshData(followItemDetails);
        }
    }

    @Override
    public void onItemClick(FollowItemDetailsBean followItemDetailsBean, int position) {
        // The questionnaire id is appended directly to HtmlConfig.preview(), so the preview base
        // must end where that id belongs. For example, with questionnaireId 7 and planId 3 the URL
        // continues as "7&planId=3&date=…", followed by patientId and logId.
        WebViewActivity.forward(mContext, HtmlConfig.preview() + followItemDetailsBean.getQuestionnaireId() + "&planId=" +
                followItemDetailsBean.getPlanId() + "&date=" + followItemDetailsBean.getDateText() + "&patientId=" +
                followItemDetailsBean.getPatientId() + "&logId=" + followItemDetailsBean.getLogId(), "questionnaire", patient);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_up_item_management;
    }
}
