/*
 * Lets a doctor pick at most three areas of expertise from a list fetched by getPartAll and shown
 * in a two-column grid, then saves the chosen ids. The comma-separated names passed through
 * forward preselect matching items once the list arrives. The click listener and the save handler
 * both walk mList up to size, which stays 0 until that callback runs. A successful save posts an
 * "imgDoctorGood" event on LiveDataBus and closes the screen.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.TumorBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.adapter.PartAdapter;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description 擅长领域
 */
public class GoodAtPartActivity extends DoctorBaseActivity implements View.OnClickListener {
    private PartAdapter partAdapter;
    private List<TumorBean> mList;
    private List<String> ids;
    private RecyclerView recyclerView;
    /**
     * Item count that the loops use instead of mList.size(); before the list is parsed it is 0, so
     * taps count no chosen items and a save collects nothing.
     */
    int size;
    String goodAt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_at_field;
    }

    /**
     * The current selection travels as a comma-separated string of names under the "goodAt" extra,
     * read back in initView.
     */
    public static void forward(Context context, String goodAt) {
        Intent intent = new Intent(context, GoodAtPartActivity.class);
        intent.putExtra("goodAt", goodAt);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.good_at_field));
        setRightMenu("保存");
        goodAt = getIntent().getStringExtra("goodAt");
        findViewById(R.id.titleMenu).setOnClickListener(this);
        recyclerView = findViewById(R.id.rcy_good_field);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        ids = new ArrayList<>();
        mList = new ArrayList<>();
        partAdapter = new PartAdapter(mContext, mList);
        recyclerView.setAdapter(partAdapter);
        partAdapter.setOnItemClickListener(new OnItemClickListener<TumorBean>() {
            @Override
            public void onItemClick(TumorBean bean, int position) {
                int z = 0;
                for (int i = 0; i < size; i++) {
                    if (mList.get(i).isChoose()) {
                        z++;
                    }
                }
                // Below three chosen, a tap toggles the item; at three, only deselecting works.
                // For example, with A, B and C chosen, tapping D shows the limit toast and leaves
                // D unchosen.
                if (z < 3) {
                    if (bean.isChoose()) {
                        mList.get(position).setChoose(false);
                    } else {
                        mList.get(position).setChoose(true);
                    }
                } else {
                    if (bean.isChoose()) {
                        mList.get(position).setChoose(false);
                    } else {
                        CustomToastUtils.showToast("最多可选择3个擅长领域");
                    }
                }
                partAdapter.notifyItemChanged(position, position);
            }
        });
        CommonHttpUtil.getPartAll(new CommonCallback<String>() {
            @Override
            public void callback(String raw) {
                // Each comma-separated piece is compared with every item name by exact equality,
                // so "X,Y" marks only items named exactly "X" or "Y".
                if (!TextUtils.isEmpty(goodAt)) {
                    List<String> choosePart = Arrays.asList(goodAt.split(","));
                    // The click listener and onClick read the mList field, so after this
                    // assignment they see the parsed list.
                    mList = JSON.parseArray(raw, TumorBean.class);
                    size = mList.size();
                    for (int i = 0; i < size; i++) {
                        for (int i1 = 0; i1 < choosePart.size(); i1++) {
                            if (mList.get(i).getName().equals(choosePart.get(i1))) {
                                mList.get(i).setChoose(true);
                            }
                        }
                    }
                } else {
                    mList = JSON.parseArray(raw, TumorBean.class);
                    size = mList.size();
                }
                partAdapter.setList(mList);
            }
        });
    }

    @Override
    protected void onDestroy() {
        CommonHttpUtil.cancel("/diagnosis/info/operationType");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleMenu:
                // Cleared first so repeated taps of the menu don't add the same ids twice.
                ids.clear();
                for (int i = 0; i < size; i++) {
                    if (mList.get(i).isChoose()) {
                        ids.add(mList.get(i).getId());
                    }
                }
                // With nothing chosen the screen closes without a request, so an empty selection
                // is never sent.
                if (ids.size() > 0) {
                    MainHttpUtil.saveImgDoctorGood(ids, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            //擅长的部位
                            LiveDataBus.get().with("imgDoctorGood").postValue("imgDoctorGood");
                            // finish is called only on success, so the screen stays open until the
                            // save reports success.
                            finish();
                        }
                    });

                } else {
                    finish();
                }
                break;
        }
    }
}
