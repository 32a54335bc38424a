/*
 * Builds a three-column grid of tool entries from a list of names the server sends in its cloud
 * config, then routes each tap by that name. initView sets up the grid over an empty list and
 * requests the config. The callback maps each name it knows to an icon and adds a FunctionBean
 * that carries the name's index in the server list. onItemClick switches on the same names to open
 * a consultation tab, a web page, medication reminders, patient consultation or messaging. Some
 * names lead nowhere.
 */
package com.belvero.nccndoctor.section.doctor_home.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.section.base.ToolsWebViewActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.MainHomeMenuAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.FunctionBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具箱
 */
public class ToolboxesActivity extends DoctorBaseActivity implements OnItemClickListener<FunctionBean> {

    MainHomeMenuAdapter homeFunctionAdapter;
    RecyclerView recyclerView;

    /**
     * Passed to the adapter when it is built and filled later in the HTTP callback, so the grid is
     * empty until the config arrives.
     */
    private List<FunctionBean> mList;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ToolboxesActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_functions;
    }

    @Override
    protected void initView() {

        setTitle("工具箱");
        mList = new ArrayList<>();
        recyclerView = findViewById(R.id.rcy_function);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        homeFunctionAdapter = new MainHomeMenuAdapter(mContext, mList);
        recyclerView.setAdapter(homeFunctionAdapter);
        homeFunctionAdapter.setOnItemClickListener(this);

        // The grid is filled only by this request; no default entries exist if it fails or never
        // returns.
        MainHttpUtil.getDoctorCloudConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                List<String> list = JSON.parseArray(data, String.class);
                // A null parse result counts as size 0, so no entries are added and the adapter is
                // given the still-empty list.
                int size = list != null ? list.size() : 0;
                DoctorLog.e("list==", "" + size);
                for (int i = 0; i < size; i++) {
                    // Names not matched by any case are skipped. The stored index is the position
                    // in the server list, so skipped names leave gaps: a list of [unknown,
                    // "PETCT"] gives one bean with index 1.
                    switch (list.get(i)) {
                        case "\u4e91\u67e5\u623f":
                            mList.add(new FunctionBean(list.get(i), R.mipmap.icon_ward_rounds, i));
                            break;
                        case "\u4e13\u5bb6\u4e3b\u5200":
                            mList.add(new FunctionBean(list.get(i), R.mipmap.icon_consultation_center, i));
                            break;
                        case "\u591a\u5b66\u79d1\u4f1a\u8bca":
                            mList.add(new FunctionBean(list.get(i), R.mipmap.icon_multidisciplinary, i));
                            break;
                        case "\u4e91\u5200":
                            mList.add(new FunctionBean(list.get(i), R.mipmap.icon_cloud_knife, i));
                            break;
                        case "\u5f71\u50cf\u4f1a\u8bca":
                            mList.add(new FunctionBean(list.get(i), R.mipmap.icon_telemedicine, i));
                            break;
                        case "\u5e38\u7528\u5de5\u5177":
                            mList.add(new FunctionBean(list.get(i), R.mipmap.icon_common_tools, i));
                            break;
                        case "\u7528\u836f\u63d0\u9192":
                            mList.add(new FunctionBean(list.get(i), R.mipmap.icon_medication_to_remind, i));
                            break;
                        case "\u57fa\u56e0\u68c0\u6d4b":
                            mList.add(new FunctionBean(list.get(i), R.mipmap.icon_gene_detection, i));
                            break;
                        case "\u60a3\u8005\u54a8\u8be2":
                            mList.add(new FunctionBean(list.get(i), R.mipmap.icon_consulting, i));
                            break;
                        case "\u5373\u65f6\u901a":
                            mList.add(new FunctionBean(list.get(i), R.mipmap.icon_instant_messenger, i));
                            break;
                        case "PETCT":
                            mList.add(new FunctionBean(list.get(i), R.mipmap.icon_petct, i));
                            break;
                    }
                }

                // Handed over once, after the loop, so the grid updates a single time with every
                // recognised entry.
                homeFunctionAdapter.setList(mList);
            }
        });
    }


    @Override
    public void onItemClick(FunctionBean item, int position) {
        // Matches on the display name, so these cases must use the same labels as the build switch
        // in initView; a label that appears in only one of the two switches either never shows or
        // does nothing when tapped.
        switch (item.getFunctionName()) {
            // Each consultation-type entry passes its own integer to
            // RouteUtil.forwardMyConsultation, and the values 1 through 5 are each used once in
            // this switch.
            case "\u591a\u5b66\u79d1\u4f1a\u8bca":
                //去首页的多学科会诊
                RouteUtil.forwardMyConsultation(mContext, 3);

                break;
            case "\u4e13\u5bb6\u4e3b\u5200":
                //去首页的会诊切换专家主刀
                RouteUtil.forwardMyConsultation(mContext, 2);

                break;
            case "\u4e91\u5200":
                RouteUtil.forwardMyConsultation(mContext, 5);
                break;
            case "\u5e38\u7528\u5de5\u5177":
                // Opens a fixed web page inside ToolsWebViewActivity rather than a native screen.
                ToolsWebViewActivity.forward(mContext, "https://www.portal.example/tools/indexTabB.html");//常用工具
                break;
            case "\u7528\u836f\u63d0\u9192":
                MedicationRemindActivity.forward(mContext);
                break;
            case "\u5f71\u50cf\u4f1a\u8bca":
                RouteUtil.forwardMyConsultation(mContext, 1);
                break;
            case "\u4e91\u67e5\u623f":
                //跳转首页会诊 云查房
                RouteUtil.forwardMyConsultation(mContext, 4);

                break;
            // This entry and the gene-testing one appear in the grid but only break, so tapping
            // them does nothing.
            case "PETCT":
                break;
            case "\u60a3\u8005\u54a8\u8be2":
                RouteUtil.forwardOutpatientActivity(mContext);
                break;
            case "\u5373\u65f6\u901a":
                RouteUtil.forwardInstantMessengerActivity(mContext);

                break;
            case "\u57fa\u56e0\u68c0\u6d4b":
                break;
            // Any other name also does nothing, though the build step only ever adds names that
            // are listed here.
            default:
                break;
        }
    }
}
