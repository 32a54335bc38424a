/*
 * Hosts a RecyclerView backed by a ScreenAdapter and, on each loadData call, passes the holder's
 * screenBeans list to the adapter's insertList. init must run before loadData, since it creates
 * both the list and the adapter; setScreenType only stores the value in mScreenType.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.DoctorLog;
import com.cydevex.main.R;
import com.cydevex.main.adapter.ScreenAdapter;
import com.cydevex.main.bean.ScreenBean;

import java.util.ArrayList;
import java.util.List;

public class ScreenViewHolder extends AbsMainViewHolder implements OnItemClickListener<ScreenBean> {
    RecyclerView  rcy_screen;
    ScreenAdapter screenAdapter;
    List<ScreenBean> screenBeans;
    int mScreenType;

    public ScreenViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public void setScreenType(int mScreenType) {
        this.mScreenType = mScreenType;
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.screen_view_holder;
    }

    @Override
    public void init() {
        rcy_screen = (RecyclerView) findViewById(R.id.rcy_screen);

        screenBeans = new ArrayList<>();


        screenAdapter = new ScreenAdapter(mContext);
        screenAdapter.setOnItemClickListener(this);
        rcy_screen.setAdapter(screenAdapter);
    }

    @Override
    public void loadData() {

        DoctorLog.e("loadData===");
        // Runs on every call rather than only the first, so the current screenBeans contents are
        // inserted each time.
        screenAdapter.insertList(screenBeans);
    }

    @Override
    public void onItemClick(ScreenBean bean, int position) {

    }
}
