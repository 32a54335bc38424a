/*
 * Runs the settings screen: a fixed list of five entries, each tagged with a numeric id that
 * onItemClick maps to an action. The actions are a version check, image cache clearing, two web
 * pages and the Wi-Fi record screen. The adapter gets the app version and the current cache size
 * when it is created. Clearing the cache shows a loading dialog, clears through GlideCatchUtil,
 * then after two seconds on a Handler refreshes that row's size text. The exit button posts a
 * LoginInvalidEvent on the "exit" LiveDataBus channel rather than finishing this screen, and
 * onDestroy drops any pending delayed task.
 */
package com.cydevex.main.activity;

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
import com.cydevex.common.event.LoginInvalidEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.GlideCatchUtil;
import com.cydevex.common.utils.LiveDataBus;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.VersionUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.SettingAdapter;
import com.cydevex.main.bean.SettingBean;
import com.cydevex.main.bean.UpdateEntity;
import com.cydevex.main.http.MainHttpUtil;
import com.hyphenate.easeim.section.chat.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置
 */

public class SettingActivity extends AbsActivity implements OnItemClickListener<SettingBean>, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SettingAdapter mAdapter;
    /**
     * Created on the first cache clear. onDestroy clears it and sets it to null so the delayed
     * refresh cannot run after the screen is gone.
     */
    private Handler mHandler;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.setting));
        findViewById(R.id.btn_exit).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        List<SettingBean> list = new ArrayList<>();
        // The first argument is the id that onItemClick checks. List order only sets display
        // order, so changing an id needs the matching branch changed too.
        list.add(new SettingBean(18, WordUtil.getString(R.string.setting_clear_cache_2)));
        list.add(new SettingBean(20, WordUtil.getString(R.string.wifi_setting)));
        list.add(new SettingBean(24, WordUtil.getString(R.string.setting_privacy_policy)));
        list.add(new SettingBean(25, WordUtil.getString(R.string.setting_privacy_private)));
        list.add(new SettingBean(16, WordUtil.getString(R.string.setting_check_update)));
        // The version and cache size are read once here. Only clearCache updates the size text
        // later.
        mAdapter = new SettingAdapter(mContext, list, VersionUtil.getVersion(), getCacheSize());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(SettingBean bean, int position) {
        // An id matching no branch does nothing.
        int id = bean.getId();
        if (id == 16) {
            checkVersion();
        } else if (id == 18) {
            clearCache(position);
        } else if (id == 24) {
            // Both agreement pages open in the in-app web view with fixed addresses.
            WebViewActivity.forward(mContext, "https://web.app.example/#/agreement?key=h5_privacy_doctor");
        } else if (id == 25) {
            WebViewActivity.forward(mContext, "https://web.app.example/#/agreement?key=h5_terms_service");
        } else if (id == 20) {
            WifiRecodeActivity.forward(mContext);
        }

    }

    /**
     * Parses the response into UpdateEntity. If VersionUtil.isUpdate reports the server's Android
     * version as newer, it shows the update dialog with the server's explanation and a fixed
     * download page. Otherwise it shows the "latest version" toast.
     */
    private void checkVersion() {
        MainHttpUtil.getVersion(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty response gives no feedback at all, neither dialog nor toast.
                if (!TextUtils.isEmpty(info)) {
                    UpdateEntity update = JSON.parseObject(info, UpdateEntity.class);
                    if (VersionUtil.isUpdate(update.getAndroidVersion())) {
                        VersionUtil.showDialog(mContext, update.getAndroidExplain(), "https://www.pgyer.com/YOUR_APP_KEY");
                    } else {
                        ToastUtil.show(R.string.version_latest);
                    }
                }
            }
        });
    }

    /**
     * 获取缓存大小
     */
    private String getCacheSize() {
        // Returns the size as display text, as the adapter expects.
        GlideCatchUtil glideCatchUtil = GlideCatchUtil.getInstance();
        return glideCatchUtil.getCacheSize();
    }

    /**
     * 清理缓存
     */
    private void clearCache(final int position) {
        // The dialog is shown before clearing so it stays up through the two-second wait below.
        final Dialog dialog = DialogUitl.loadingDialog(mContext, getString(R.string.setting_clear_cache_ing));
        dialog.show();
        GlideCatchUtil glideCatchUtil = GlideCatchUtil.getInstance();
        glideCatchUtil.clearImageAllCache();
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // After a fixed 2000 ms, the dialog is dismissed and the size is read again.
        // notifyItemChanged(position) then rebinds only the tapped row.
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
                ToastUtil.show(R.string.setting_clear_cache);
            }
        }, 2000);
    }


    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // A null token removes every pending callback, including an unfinished cache refresh.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The dialog offers a single option, whose tag is its own string resource id. Whatever
        // observes "exit" handles logout; this activity does not finish itself.
        if (v.getId() == R.id.btn_exit) {
            DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.a_063}, ContextCompat.getColor(mContext, R.color.global), new DialogUitl.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String text, int tag) {
                    if (tag == R.string.a_063) {
                        LiveDataBus.get().with("exit").postValue(new LoginInvalidEvent("exit", ""));
                    }
                }
            });
        }
    }
}
