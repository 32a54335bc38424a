/*
 * Shows a paged list of bookings in a CommonRefreshView and opens a detail screen for the tapped
 * one. initListData wires a DataHelper: loadData asks MainHttpUtil.getBooking for a page, and
 * processData turns the response's "list" field into BookingModel objects. A LiveDataBus observer
 * on "ref_book" reruns initData, so a detail screen that posts that key after an accept or reject
 * makes this list reload.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.adapter.VideoConsultationAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.BookingModel;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class VideoConsultationActivity extends DoctorBaseActivity implements OnItemClickListener<BookingModel> {

    private CommonRefreshView mRefreshView;
    private VideoConsultationAdapter mAdapter;

    /**
     * Starts this screen with no extras; everything it shows comes from the network.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, VideoConsultationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_consultation;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.video_consultation));
        initListData();
    }

    /**
     * Each call registers another "ref_book" observer, so it should run only once, as it does from
     * initView.
     */
    public void initListData() {

        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<BookingModel>() {
            @Override
            public RefreshAdapter<BookingModel> getAdapter() {
                // Created on first request and then reused, with this activity as the click
                // listener.
                if (mAdapter == null) {
                    mAdapter = new VideoConsultationAdapter(mContext);
                    mAdapter.setOnItemClickListener(VideoConsultationActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getBooking(p, callback);
            }

            @Override
            public void onRefreshSuccess(List<BookingModel> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<BookingModel> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public List<BookingModel> processData(String info) {
                // A missing or empty "list" value keeps the empty ArrayList, so an info of
                // {"list":""} yields a list of size 0 rather than null.
                String liveListData = JSONObject.parseObject(info).getString("list");
                List<BookingModel> list = new ArrayList<>();
                if (!TextUtils.isEmpty(liveListData)) {
                    list = JSON.parseArray(liveListData, BookingModel.class);
                }
                return list;
            }
        });
        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        // Bound to this activity's lifecycle; each post reruns initData.
        LiveDataBus.get().with("ref_book").observe(this, (o) -> {
            mRefreshView.initData();
        });
    }

    @Override
    protected void onDestroy() {
        cancelHttp();
        super.onDestroy();
    }

    public void cancelHttp() {
        MainHttpUtil.cancel("/diagnosis/info/bookingPage");
    }

    @Override
    public void onItemClick(BookingModel bean, int position) {
        // Passes the tapped record itself; the detail screen reads it back from the "booking"
        // extra.
        VideoConsultationDetailsActivity.forward(mContext, bean);
    }
}
