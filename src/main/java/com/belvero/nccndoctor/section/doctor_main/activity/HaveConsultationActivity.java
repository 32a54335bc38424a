/*
 * Shows a doctor's paged list of consultation records in a CommonRefreshView, filtered by a type
 * code chosen from a grid drop-down menu. Choosing a menu entry stores its type id in the type
 * field, closes the menu and reloads the list. loadData sends the requested page and that type to
 * MainHttpUtil.getAllPage, and processData parses the returned JSON array into AllDiagnosisBean
 * items. Tapping a record opens a screen chosen by the record's type, passing 1 or 2 depending on
 * whether getIsCre is 1. The screening bar and the menu overlay open and close the menu and flip
 * the arrow icon.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.adapter.TimeAdapter;
import com.belvero.nccndoctor.common.constant.HtmlConfig;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.TimeBean;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.MyConsultationAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.AllDiagnosisBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens both for record taps from the list adapter and for view clicks on the screening bar and
 * the menu overlay.
 */
public class HaveConsultationActivity extends DoctorBaseActivity implements OnItemClickListener<AllDiagnosisBean>, View.OnClickListener {
    private CommonRefreshView mRefreshView;
    private MyConsultationAdapter mAdapter;

    private RelativeLayout rel_menu;
    private RecyclerView rcy_menu;
    private TimeAdapter timeAdapter;
    private ImageView img_arrow;
    /**
     * Filter code sent with every page request; it starts as the empty string, which matches the
     * id of the one menu entry that starts selected.
     */
    String type = "";
    List<TimeBean> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_have_prescription;
    }

    /**
     * Starts the screen with no extras, so every first load uses the empty type.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, HaveConsultationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.prescribing_list));
        findViewById(R.id.ll_screening).setOnClickListener(this);
        rel_menu = findViewById(R.id.rel_menu);
        img_arrow = findViewById(R.id.img_arrow);
        rel_menu.setOnClickListener(this);
        rcy_menu = findViewById(R.id.container);
        // Three columns, so the seven entries fill two full rows and put one entry on a third row.
        rcy_menu.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        timeAdapter = new TimeAdapter(this);
        rcy_menu.setAdapter(timeAdapter);
        // Each entry holds a label resource, its selected flag and the type id sent to the server.
        List<TimeBean> list = new ArrayList<>();
        list.add(new TimeBean(R.string.hz_01, false, "0"));
        list.add(new TimeBean(R.string.hz_02, false, "2"));
        list.add(new TimeBean(R.string.hz_03, false, "3"));
        list.add(new TimeBean(R.string.hz_04, false, "4"));
        list.add(new TimeBean(R.string.hz_05, false, "1"));
        list.add(new TimeBean(R.string.hz_06, false, "5"));
        list.add(new TimeBean(R.string.hz_07, true, ""));
        timeAdapter.refreshData(list);
        timeAdapter.setOnItemClickListener(new OnItemClickListener<TimeBean>() {
            @Override
            public void onItemClick(TimeBean bean, int position) {
                // Every entry is cleared, then the one whose id equals the tapped id is selected.
                // The ids here are distinct, so exactly one ends up chosen; for example, tapping
                // the hz_05 entry sets type to "1".
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChoose(false);
                    if (bean.getTypeId().equals(list.get(i).getTypeId())) {
                        list.get(i).setChoose(true);
                        type = list.get(i).getTypeId();
                    }
                }
                // Redraws the grid with the new selection, then closes the menu and resets the
                // arrow, as a tap on the overlay would.
                timeAdapter.notifyDataSetChanged();
                img_arrow.setImageResource(R.mipmap.icon_arrow_down);
                rel_menu.setVisibility(View.GONE);
                // Reloads the list so the next request carries the new type.
                mRefreshView.initData();
            }
        });
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.no_data_chufang);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<AllDiagnosisBean>() {
            @Override
            public RefreshAdapter<AllDiagnosisBean> getAdapter() {
                // The adapter is built once on first request and reused; it reports record taps to
                // this activity's onItemClick.
                if (mAdapter == null) {
                    mAdapter = new MyConsultationAdapter(mContext, 1);
                    mAdapter.setOnItemClickListener(HaveConsultationActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // type is read when each request is made, so a filter change applies to every
                // request after it, including later pages.
                MainHttpUtil.getAllPage(p, type, callback);
            }

            @Override
            public List<AllDiagnosisBean> processData(String info) {
                List<AllDiagnosisBean> items = new ArrayList<>();
                // A null or empty response gives an empty list instead of null, and any parsing is
                // left to fastjson.
                if (!TextUtils.isEmpty(info)) {
                    items = JSON.parseArray(info, AllDiagnosisBean.class);
                }
                return items;
            }

            // No extra work is done after refresh or load-more results or failures; the refresh
            // view shows the items itself.
            @Override
            public void onRefreshSuccess(List<AllDiagnosisBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<AllDiagnosisBean> loadItemList, int listCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // First load runs at creation with the initial empty type.
        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests tagged with these two paths before the activity is torn down.
        MainHttpUtil.cancel("/prescription/info/prescriptionByDoctor");
        MainHttpUtil.cancel("/prescription/info/prescriptionMoneyByDoctor");
        super.onDestroy();
    }

    @Override
    public void onItemClick(AllDiagnosisBean bean, int position) {
        // Type 0 opens a web page whose URL is the prescription address with the record id
        // appended. Types 1 to 5 open their detail screens, passing mode 1 when getIsCre is 1 and
        // mode 2 otherwise. Any other type does nothing.
        switch (bean.getType()) {
            case 0:
                WebViewActivity.forward(mContext, HtmlConfig.prescription() + bean.getId());
                break;
            case 1:
                //图文
                if (bean.getIsCre() == 1) {
                    ImgConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getPatientName(), 1);
                } else {
                    ImgConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getPatientName(), 2);
                }
                break;
            case 2:
                if (bean.getIsCre() == 1) {
                    SurgeryConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getPatientName(), 1);
                } else {
                    SurgeryConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getPatientName(), 2);
                }
                break;
            case 3:
                if (bean.getIsCre() == 1) {
                    MultidisciplinaryConsultationActivity.forward(mContext, bean.getId(), bean.getPatientName(), 1);
                } else {
                    MultidisciplinaryConsultationActivity.forward(mContext, bean.getId(), bean.getPatientName(), 2);
                }
                break;
            case 4:
                if (bean.getIsCre() == 1) {
                    WardRoundDetailsActivity.forward(mContext, bean.getId(), bean.getPatientName(), 1);
                } else {
                    WardRoundDetailsActivity.forward(mContext, bean.getId(), bean.getPatientName(), 2);
                }
                break;
            case 5:
                if (bean.getIsCre() == 1) {
                    // Unlike the other screens, this one also gets the record type 5.
                    CloudKnifeActivity.forward(mContext, bean.getId(), bean.getPatientName(), 1, 5);
                } else {
                    CloudKnifeActivity.forward(mContext, bean.getId(), bean.getPatientName(), 2, 5);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The screening bar shows the menu and points the arrow up; tapping the menu overlay hides
        // it and points the arrow down.
        switch (v.getId()) {
            case R.id.ll_screening:
                //menu
                rel_menu.setVisibility(View.VISIBLE);
                img_arrow.setImageResource(R.mipmap.icon_up_arrow);
                break;
            case R.id.rel_menu:
                rel_menu.setVisibility(View.GONE);
                img_arrow.setImageResource(R.mipmap.icon_arrow_down);
                break;
        }
    }
}
