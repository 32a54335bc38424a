/*
 * Shows the settings screen. A fixed list of entries keyed by numeric id triggers cache clearing,
 * a Wi-Fi screen, two agreement pages and a version check. Separate buttons handle logout and
 * account deletion, and both post an "exit" account event on the "account_change" LiveDataBus
 * channel. Cache clearing finishes through a delayed Handler callback that onDestroy removes. A
 * long press on the exit button saves a host string in preferences.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.GlideCatchUtil;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.common.utils.VersionUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.SettingAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.SettingBean;
import com.belvero.nccndoctor.section.doctor_main.bean.UpdateEntity;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.hyphenate.easeui.model.EaseEvent;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends DoctorBaseActivity implements OnItemClickListener<SettingBean>, View.OnClickListener, View.OnLongClickListener {

    private RecyclerView mRecyclerView;
    private SettingAdapter mAdapter;
    private Handler mHandler;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.setting));
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnLongClickListener(this);
        findViewById(R.id.btn_cancellation).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // These ids are the keys onItemClick branches on, and list order sets display order. The
        // adapter also gets the app version and the current cache size to show.
        List<SettingBean> list = new ArrayList<>();
        list.add(new SettingBean(18, WordUtil.getString(R.string.setting_clear_cache_2)));
        list.add(new SettingBean(20, WordUtil.getString(R.string.wifi_setting)));
        list.add(new SettingBean(24, WordUtil.getString(R.string.setting_privacy_policy)));
        list.add(new SettingBean(25, WordUtil.getString(R.string.setting_privacy_private)));
        list.add(new SettingBean(16, WordUtil.getString(R.string.setting_check_update)));
        mAdapter = new SettingAdapter(mContext, list, VersionUtil.getVersion(), getCacheSize());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Ids without a branch do nothing. The tapped row's position goes to clearCache, so the
     * refresh redraws the cache row wherever it sits in the list.
     */
    @Override
    public void onItemClick(SettingBean bean, int position) {
        int id = bean.getId();
        if (id == 16) {
            checkVersion();
        } else if (id == 18) {
            clearCache(position);
        } else if (id == 24) {
            WebViewActivity.forward(mContext, "https://test-w1.doctor-app.example/#/agreement?key=h5_privacy_doctor");
        } else if (id == 25) {
            WebViewActivity.forward(mContext, "https://test-w1.doctor-app.example/#/agreement?key=h5_terms_service");
        } else if (id == 20) {
            WifiRecodeActivity.forward(mContext);
        }
    }

    /**
     * An empty response does nothing. Otherwise VersionUtil.isUpdate compares the server's Android
     * version, and a newer one opens an update dialog with the server's release notes; if it is
     * not newer, a toast is shown.
     */
    private void checkVersion() {
        MainHttpUtil.getVersion(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!TextUtils.isEmpty(info)) {
                    UpdateEntity entity = JSON.parseObject(info, UpdateEntity.class);
                    if (VersionUtil.isUpdate(entity.getAndroidVersion())) {
                        VersionUtil.showDialog(mContext, entity.getAndroidExplain(), "https://www.pgyer.com/APP_SHORTCUT");
                    } else {
                        CustomToastUtils.showToast(com.belvero.nccndoctor.R.string.version_latest);
                    }
                }

            }
        });
    }

    private String getCacheSize() {
        return GlideCatchUtil.getInstance().getCacheSize();
    }

    /**
     * The image cache is cleared at once. The loading dialog then stays up for a fixed 2000 ms,
     * after which the size is re-read, the tapped row redrawn and a toast shown.
     */
    private void clearCache(final int position) {
        final Dialog dialog = DialogUtil.loadingDialog(mContext, getString(R.string.setting_clear_cache_ing));
        dialog.show();
        GlideCatchUtil.getInstance().clearImageAllCache();
        // Created lazily and reused across taps. It binds to the looper of the calling thread,
        // which is the main thread for item clicks.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (mAdapter != null) {
                    mAdapter.setCacheString(getCacheSize());
                    mAdapter.notifyItemChanged(position);
                }
                CustomToastUtils.showToast(R.string.setting_clear_cache);
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, so a cache refresh still waiting on its
        // 2000 ms delay cannot touch the adapter after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exit) {
            // Logout goes through a one-entry menu. Only picking that entry, whose tag is its
            // string resource id, posts the exit event.
            DialogUtil.showStringArrayDialog(mContext, new Integer[]{R.string.a_063}, ContextCompat.getColor(mContext, R.color.global), new DialogUtil.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String text, int tag) {

                    if (tag == R.string.a_063) {
                        LiveDataBus.get().with("account_change").postValue(new EaseEvent("exit", EaseEvent.TYPE.ACCOUNT));
                    }
                }
            });
        } else if (v.getId() == R.id.btn_cancellation) {
            // Deletion asks for confirmation first. Only the request's success callback posts the
            // exit event and closes this screen.
            DialogUtil.showSimpleDialog(mContext, "注销后将清除您的所有信息，再次使用将需要您重新注册认证。是否继续注销？", new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    MainHttpUtil.cancellation(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            LiveDataBus.get().with("account_change").postValue(new EaseEvent("exit", EaseEvent.TYPE.ACCOUNT));
                            finish();
                        }
                    });
                }
            });

        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Non-empty input is saved under "test_hose" as "http:" + input + ":6001". Empty input
        // overwrites that key with an empty string. Returning false leaves the long press
        // unconsumed.
        DialogUtil.showSimpleInputDialog(mContext, "输入服务器地址", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String testHost) {
                if (!TextUtils.isEmpty(testHost)) {
                    SpUtil.getInstance().setStringValue("test_hose", "http:" + testHost + ":6001");
                } else {
                    SpUtil.getInstance().setStringValue("test_hose", "");
                }
                dialog.dismiss();
                showToast("重新启动APP后生效");
            }
        });
        return false;
    }
}
