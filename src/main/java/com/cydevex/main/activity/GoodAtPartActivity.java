/*
 * Shows body parts from the server in a two-column grid and lets the user toggle up to three of
 * them, with entries named in the comma-separated "goodAt" extra preselected. Saving collects the
 * ids of the chosen items, sends them to the server, posts an "imgDoctorGood" event and closes.
 * Unlike the tumor screen, it keeps no pick order: the list's own choose flags are the only
 * selection state.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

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
import com.cydevex.main.adapter.PartAdapter;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodAtPartActivity extends AbsActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private PartAdapter partAdapter;
    private List<String> ids;

    private List<TumorBean> mList;
    String goodAt;
    /**
     * Item count from the last load; stays 0 until the callback runs and bounds every loop over
     * mList.
     */
    int size;

    public static void forward(Context context,String goodAt) {
        Intent intent = new Intent(context, GoodAtPartActivity.class);
        intent.putExtra("goodAt",goodAt);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_at_field;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.good_at_field));
        setRightMenu("保存");
        goodAt = getIntent().getStringExtra("goodAt");
        findViewById(R.id.titleMenu).setOnClickListener(this);
        recyclerView = findViewById(R.id.rcy_good_field);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,2,GridLayoutManager.VERTICAL,false));

        ids = new ArrayList<>();
        mList = new ArrayList<>();
        partAdapter = new PartAdapter(mContext,mList);
        recyclerView.setAdapter(partAdapter);
        partAdapter.setOnItemClickListener(new OnItemClickListener<TumorBean>() {
            @Override
            public void onItemClick(TumorBean bean, int position) {
                // Counts chosen items across the whole list; below three a tap toggles, at three
                // only deselection is accepted.
                int num=0;
                for (int i=0;i<size;i++){
                    if (mList.get(i).isChoose()){
                        num ++;
                    }
                }
                if (num<3){
                    if (bean.isChoose()){
                        mList.get(position).setChoose(false);
                    }else {
                        // The item is unchosen on this branch, so this sets it to chosen.
                        mList.get(position).setChoose(!bean.isChoose());
                    }
                }else {
                    if (bean.isChoose()){
                        mList.get(position).setChoose(false);
                    }else {
                        ToastUtil.show("最多可选择3个擅长领域");
                    }
                }
                // Only the tapped cell is refreshed, since no other item's state or numbering
                // changes.
                partAdapter.notifyItemChanged(position,position);
            }
        });

        CommonHttpUtil.getPartAll(new CommonCallback<String>() {
            @Override
            public void callback(String data) {
                // Names must match a comma-separated entry exactly, so spaces around commas
                // prevent a match.
                if (!TextUtils.isEmpty(goodAt)){
                    List<String> strings = Arrays.asList(goodAt.split(","));
                    mList = JSON.parseArray(data, TumorBean.class);
                    size = mList.size();
                    for (int i=0;i<size;i++){
                        for (int j=0;j<strings.size();j++){
                            if (mList.get(i).getName().equals(strings.get(j))){
                                mList.get(i).setChoose(true);
                            }
                        }

                    }
                }else {
                    mList = JSON.parseArray(data,TumorBean.class);
                    size = mList.size();
                }


                partAdapter.setList(mList);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Asks CommonHttpUtil to cancel requests for this path before the activity is destroyed.
        CommonHttpUtil.cancel("/diagnosis/info/operationType");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.titleMenu){
            // Ids are gathered in list order, not in the order they were tapped.
            for(int i=0;i<size;i++){
                if (mList.get(i).isChoose()){
                    ids.add(mList.get(i).getId());
                }
            }
            // With nothing chosen, the screen closes without sending a request.
            if (ids.size()>0){
                MainHttpUtil.saveImgDoctorGood(ids, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        EventBus.getDefault().post(new MessageEvent("imgDoctorGood"));
                        finish();
                    }
                });
            }else {
                finish();
            }

        }
    }
}
