/*
 * Lets a doctor pick tumor fields from a grid loaded from the server, in one of two modes set by
 * the launch intent. In mode 1, up to three items can be toggled on or off. Picks are kept in a
 * map keyed by item id in the order they were made, and each is shown with a 1-based number. The
 * title menu then saves that id list. In mode 2, tapping an item returns it to the caller as the
 * activity result and closes the screen. Names saved earlier arrive as a comma-separated string
 * and pre-select the matching items once the list loads.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import com.belvero.nccndoctor.section.doctor_main.adapter.TumorAdapter;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodAtFieldActivity extends DoctorBaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TumorAdapter tumorAdapter;
    private List<TumorBean> mList;
    private TextView tv_patient_diseases, tv_good_at;
    /**
     * size is assigned only in the load callback and equals mList.size() from then on.
     */
    int comeType, size;
    /**
     * A LinkedHashMap keeps insertion order, so iteration follows the order of selection. The
     * display numbers and the saved id list both rely on that order.
     */
    private HashMap<String, TumorBean> maps;
    private List<String> ids;
    String goodAt;

    /**
     * comeType 1 opens the edit-and-save mode and 2 the pick-one mode; goodAt is a comma-separated
     * list of names to pre-select.
     */
    public static void forward(Context context, int comeType, String goodAt) {
        Intent intent = new Intent(context, GoodAtFieldActivity.class);
        intent.putExtra("comeType", comeType);
        intent.putExtra("goodAt", goodAt);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        tv_good_at = findViewById(R.id.tv_good_at);
        tv_patient_diseases = findViewById(R.id.tv_patient_diseases);
        recyclerView = findViewById(R.id.rcy_good_field);
        findViewById(R.id.titleMenu).setOnClickListener(this);
        // A missing extra falls back to mode 1.
        comeType = getIntent().getIntExtra("comeType", 1);
        goodAt = getIntent().getStringExtra("goodAt");
        if (comeType == 1) {
            tv_good_at.setVisibility(View.VISIBLE);
            setTitle(WordUtil.getString(R.string.good_at_field));
            // The right menu appears only in mode 1 and is the save trigger handled in onClick.
            setRightMenu("保存");
        } else if (comeType == 2) {
            setTitle(WordUtil.getString(R.string.diseases));
            tv_patient_diseases.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        ids = new ArrayList<>();
        mList = new ArrayList<>();
        maps = new LinkedHashMap<>();
        // The adapter starts with an empty list; the load callback parses a new list object, and
        // setList hands it over.
        tumorAdapter = new TumorAdapter(mContext, mList);
        recyclerView.setAdapter(tumorAdapter);
        tumorAdapter.setOnItemClickListener(new OnItemClickListener<TumorBean>() {
            @Override
            public void onItemClick(TumorBean bean, int position) {
                if (comeType == 1) {
                    int count = 0;
                    // Chosen items are counted before toggling. With three already chosen, tapping
                    // an unchosen item only shows the limit toast, while tapping a chosen one
                    // still deselects it.
                    for (int i = 0; i < size; i++) {
                        if (mList.get(i).isChoose()) {
                            count++;
                        }

                    }
                    if (count < 3) {
                        if (bean.isChoose()) {
                            mList.get(position).setChoose(false);
                            maps.remove(mList.get(position).getId());
                        } else {
                            mList.get(position).setChoose(true);
                            maps.put(mList.get(position).getId(), mList.get(position));
                        }
                    } else {
                        if (bean.isChoose()) {
                            mList.get(position).setChoose(false);
                            maps.remove(mList.get(position).getId());
                        } else {
                            CustomToastUtils.showToast("最多可选择3个擅长领域");
                        }
                    }
                    // renumber the selected items in selection order
                    int i = 1;
                    // Numbers are rebuilt from map order on every tap. Example: pick A, B, C, then
                    // drop B, and A becomes 1 and C becomes 2.
                    for (Map.Entry<String, TumorBean> entry : maps.entrySet()) {
                        String key = entry.getKey();
                        for (int j = 0; j < size; j++) {
                            if (key.equals(mList.get(j).getId())) {
                                mList.get(j).setIndex(i + "");
                                i++;
                            }
                        }

                    }
                    tumorAdapter.notifyDataSetChanged();
                } else if (comeType == 2) {
                    Intent intent = new Intent();
                    // The cast requires TumorBean to be Parcelable, otherwise it throws
                    // ClassCastException.
                    intent.putExtra("tumorBean", (Parcelable) mList.get(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        showLoading("正在加载..");
        CommonHttpUtil.getTumorAll("1", new CommonCallback<String>() {
            @Override
            public void callback(String data) {
                if (!TextUtils.isEmpty(goodAt)) {
                    // Names must match exactly, including any spaces. Numbering follows list
                    // order, not the order in goodAt: "B,A" against a list [A, B] gives A=1 and
                    // B=2.
                    List<String> asList = Arrays.asList(goodAt.split(","));
                    mList = JSON.parseArray(data, TumorBean.class);
                    size = mList.size();
                    int j = 1;
                    for (int i = 0; i < size; i++) {
                        for (int k = 0; k < asList.size(); k++) {
                            if (mList.get(i).getName().equals(asList.get(k))) {
                                mList.get(i).setChoose(true);
                                mList.get(i).setIndex(j + "");
                                maps.put(mList.get(i).getId(), (mList.get(i)));
                                j++;
                            }
                        }
                    }
                } else {
                    mList = JSON.parseArray(data, TumorBean.class);
                    size = mList.size();
                }

                // The loading dialog is dismissed only once this callback runs.
                tumorAdapter.setList(mList);
                dismissLoading();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleMenu) {
            ids.clear();
            // ids is cleared first so repeated taps do not pile up entries; it is refilled in
            // selection order.
            for (Map.Entry<String, TumorBean> entry : maps.entrySet()) {
                ids.add(entry.getKey());
                Log.e("顺序", entry.getValue().getName());
            }
            // An empty selection shows a toast and sends no request.
            if (ids.size() > 0) {
                MainHttpUtil.saveDoctorGood(ids, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Posting on the "doctorGood" channel lets observers elsewhere refresh
                        // before this screen closes.
                        LiveDataBus.get().with("doctorGood").postValue("doctorGood");
                        finish();
                    }
                });
            } else {
                showToast("请至少选择一个领域");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_at_field;
    }
}
