/*
 * Lets the user pick tumor types from a server-loaded grid, in one of two modes chosen by the
 * "comeType" extra. In mode 1, up to three items can be toggled on, and each chosen item is
 * numbered by the order it was picked. Saving sends their ids to the server, posts a "doctorGood"
 * event and closes. In mode 2, tapping an item returns it as the activity result and closes. The
 * click handler and the save button share the list, its loaded size and the ordered map of chosen
 * items.
 */
package com.cydevex.main.activity;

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
import com.cydevex.common.bean.TumorBean;
import com.cydevex.common.event.MessageEvent;
import com.cydevex.common.http.CommonHttpUtil;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.CommonCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.TumorAdapter;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GoodAtFieldActivity extends AbsActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TumorAdapter tumorAdapter;
    /**
     * Rebuilt from the keys of maps on each save, so it holds ids in selection order.
     */
    private List<String> ids;

    private List<TumorBean> mList;

    /**
     * Chosen items keyed by TumorBean id; a LinkedHashMap keeps insertion order, which drives both
     * the displayed numbering and the order of ids sent on save.
     */
    private HashMap<String, TumorBean> maps;
    private TextView tv_good_at,tv_patient_diseases;
    int comeType;
    String goodAt;
    /**
     * Item count from the last server load; it stays 0 until the callback runs, and every loop
     * over mList is bounded by it.
     */
    int size;

    /**
     * 1  选择擅长领域并保存
     * 2  选择一个病种并返回
     * @param context
     * @param comeType
     * @param goodAt 已选名称，逗号分隔
     */
    public static void forward(Context context,int comeType,String goodAt) {
        Intent intent = new Intent(context, GoodAtFieldActivity.class);
        intent.putExtra("comeType",comeType);
        intent.putExtra("goodAt",goodAt);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_at_field;
    }

    @Override
    protected void main() {
        tv_good_at = findViewById(R.id.tv_good_at);
        tv_patient_diseases = findViewById(R.id.tv_patient_diseases);
        recyclerView = findViewById(R.id.rcy_good_field);
        findViewById(R.id.titleMenu).setOnClickListener(this);
        // Falls back to mode 1 when the extra is missing.
        comeType = getIntent().getIntExtra("comeType",1);
        goodAt = getIntent().getStringExtra("goodAt");
        switch (comeType){
            case 1:
                tv_good_at.setVisibility(View.VISIBLE);
                setTitle(WordUtil.getString(R.string.good_at_field));
                setRightMenu("保存");
                break;
            case 2:
                setTitle(WordUtil.getString(R.string.diseases));
                tv_patient_diseases.setVisibility(View.VISIBLE);
                break;
        }

        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3,GridLayoutManager.VERTICAL,false));

        ids = new ArrayList<>();
        mList = new ArrayList<>();
        maps = new LinkedHashMap<>();
        tumorAdapter = new TumorAdapter(mContext,mList);
        recyclerView.setAdapter(tumorAdapter);
        tumorAdapter.setOnItemClickListener(new OnItemClickListener<TumorBean>() {
            @Override
            public void onItemClick(TumorBean bean, int position) {
                switch (comeType){
                    case 1:
                        // Counts chosen items across the whole list; below three any item toggles,
                        // at three only deselection is allowed and a toast refuses new picks.
                        int num=0;
                        for (int i=0;i<size;i++){
                            if (mList.get(i).isChoose()){
                                num ++;
                            }
                        }
                        if (num<3){
                            if (bean.isChoose()){
                                mList.get(position).setChoose(false);
                                maps.remove(mList.get(position).getId());
                            }else {
                                // bean is unchosen on this branch, so this always sets it to
                                // chosen.
                                mList.get(position).setChoose(!bean.isChoose());
                                maps.put(mList.get(position).getId(),mList.get(position));
                            }
                        }else {
                            if (bean.isChoose()){
                                mList.get(position).setChoose(false);
                                maps.remove(mList.get(position).getId());
                            }else {
                                ToastUtil.show("最多可选择3个擅长领域");
                            }
                        }

                        // 按选择顺序重新编号
                        num=1;
                        // Walks maps in insertion order and gives matching list items 1, 2, 3;
                        // e.g. picking A, B, C then dropping A renumbers B to 1 and C to 2.
                        for(Map.Entry<String, TumorBean>entry:maps.entrySet()){
                            String key = entry.getKey();
                            for (int i=0;i<size;i++){
                                if (key.equals(mList.get(i).getId())){
                                    mList.get(i).setIndex(num+"");
                                    num ++;
                                }
                            }
                        }
                        tumorAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        //返回
                        Intent intent = new Intent();
                        // The cast requires TumorBean to implement Parcelable, otherwise a
                        // ClassCastException is thrown here.
                        intent.putExtra("tumorBean",(Parcelable) mList.get(position));
                        setResult(RESULT_OK,intent);
                        finish();
                        break;
                }

            }
        });

        // Replaces mList with the parsed list; the click handler reads the field, so it sees the
        // new list after loading.
        CommonHttpUtil.getTumorAll(new CommonCallback<String>() {
            @Override
            public void callback(String data) {
                if (!TextUtils.isEmpty(goodAt)){
                    List<String> strings = Arrays.asList(goodAt.split(","));
                    mList = JSON.parseArray(data, TumorBean.class);
                    size = mList.size();
                    int num = 1;
                    // Preselects items whose name equals a comma-separated entry exactly,
                    // numbering them in list order rather than in goodAt order; "A, B" would not
                    // match B because of the leading space.
                    for (int i=0;i<size;i++){
                        for (int j=0;j<strings.size();j++){
                            if (mList.get(i).getName().equals(strings.get(j))){
                                mList.get(i).setChoose(true);
                                mList.get(i).setIndex(num+"");
                                maps.put(mList.get(i).getId(),mList.get(i));
                                num++;
                            }
                        }

                    }
                }else {
                    mList = JSON.parseArray(data,TumorBean.class);
                    size = mList.size();
                }


                tumorAdapter.setList(mList);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.titleMenu){
            // Cleared first so that repeated taps do not send duplicate ids.
            ids.clear();
            for(Map.Entry<String, TumorBean>entry:maps.entrySet()){
                ids.add(entry.getKey());
                Log.e("顺序",entry.getValue().getName());
            }
            // With nothing chosen, the screen closes without any request.
            if (ids.size()>0){

                MainHttpUtil.saveDoctorGood(ids, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // The event is posted before finish so that other screens can reload the
                        // saved fields.
                        EventBus.getDefault().post(new MessageEvent("doctorGood"));
                        finish();
                    }
                });
            }else {
                finish();
            }

        }
    }
}
