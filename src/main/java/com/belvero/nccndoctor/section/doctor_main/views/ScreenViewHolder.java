/*
 * Shows ScreenIngBean items in a RecyclerView through ScreenAdapter. init creates an empty
 * screenBeans list and wires the adapter, with this holder as its click listener. loadData logs a
 * message and passes screenBeans to the adapter's insertList. setScreenType stores a type value in
 * mScreenType.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.doctor_main.adapter.ScreenAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ScreenIngBean;

import java.util.ArrayList;
import java.util.List;

public class ScreenViewHolder extends AbsMainViewHolder implements OnItemClickListener<ScreenIngBean> {

    RecyclerView rcy_screen;
    ScreenAdapter screenAdapter;
    List<ScreenIngBean> screenBeans;
    int mScreenType;

    public ScreenViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public void setScreenType(int mScreenType){
        this.mScreenType = mScreenType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_view_holder;
    }

    @Override
    public void init() {
        rcy_screen = findViewById(R.id.rcy_screen);
        screenBeans = new ArrayList<>();
        screenAdapter = new ScreenAdapter(mContext);
        // The listener is set before the adapter is attached to the RecyclerView, so clicks are
        // routed to this holder from the first bind.
        screenAdapter.setOnItemClickListener(this);
        rcy_screen.setAdapter(screenAdapter);
    }


    @Override
    public void loadData() {
        DoctorLog.e("loadData===");
        // There is no isFirstLoadData guard here, so every loadData call reaches insertList with
        // whatever screenBeans holds at that moment.
        screenAdapter.insertList(screenBeans);
    }

    @Override
    public void onItemClick(ScreenIngBean bean, int position) {

    }
}
