/*
 * Lists learning materials from the server in a paged refresh view and opens a tapped item in the
 * QbSdk file reader after downloading it into the cache directory. Each request carries a keyword,
 * a tumor value and the fixed value "3". init connects the CommonRefreshView to a DataHelper:
 * loadData reads the current filters, and processData parses the response's "data" array.
 * setKeyWordsAndTumor replaces the filters and reloads once the view exists. Each click records a
 * browse count and tracks download progress in a dialog, with a toast on failure. onDestroy closes
 * the reader.
 */
package com.belvero.nccndoctor.section.doctor_main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.dialog.DownloadProgressDialog;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DownloadUtil;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.doctor_main.adapter.LearningMaterialsAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.LearningMaterialsModel;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class LearningPDFFragment extends BaseInitFragment implements OnItemClickListener<LearningMaterialsModel> {
    public View rootView;
    private CommonRefreshView mRefreshView;
    LearningMaterialsAdapter mAdapter;
    /**
     * Kept as a plain Context from onAttach and used for the adapter, dialog, toast and reader
     * calls.
     */
    public Context mContext;
    private String keyWords;
    /**
     * The download callbacks read this field rather than a local, so they update whichever dialog
     * the most recent click created.
     */
    DownloadProgressDialog progressDialog;
    File mFile;
    private String tumor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initArguments();
        // Stored because init finds the refresh view inside rootView after onViewCreated.
        rootView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), null);
        return rootView;
    }

    public void initArguments() {
        getArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Before init, mRefreshView is null, so the filters are only stored and the first initData in
     * init uses them through loadData. After init, each call triggers a reload with the new
     * filters.
     */
    public void setKeyWordsAndTumor(String keyWord, String tumor) {
        keyWords = keyWord;
        this.tumor = tumor;
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    public void init() {
        mRefreshView = rootView.findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LearningMaterialsModel>() {
            @Override
            public RefreshAdapter<LearningMaterialsModel> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new LearningMaterialsAdapter(mContext);
                    mAdapter.setOnItemClickListener(LearningPDFFragment.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page the refresh view asks for; the fixed "3" and the current keyWords
                // and tumor are sent on every page request.
                MainHttpUtil.getLearningField(p, "3", keyWords,tumor, callback);
            }

            @Override
            public List<LearningMaterialsModel> processData(String info) {
                // Only the "data" member of the response is used as the item array; other fields
                // are ignored.
                JSONObject obj = JSONObject.parseObject(info);
                String s = obj.getString("data");
                return JSON.parseArray(s, LearningMaterialsModel.class);
            }

            @Override
            public void onRefreshSuccess(List<LearningMaterialsModel> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<LearningMaterialsModel> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        mRefreshView.initData();
    }

    @Override
    public void onItemClick(LearningMaterialsModel item, int position) {
        // Fire-and-forget: the result is ignored, and the download below does not wait for it.
        MainHttpUtil.insertBrowseCount(item.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

            }
        });
        progressDialog = DialogUtil.DownLoadProgressDialog(mContext, new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
            }
        });
        // Each click builds a fresh dialog, which starts at 0% until onProgress reports.
        progressDialog.setProgress(0);
        progressDialog.setTvProgress(0 + "%");
        progressDialog.show();
        String s = item.getUrl();
        Log.e("savePDF: ", s);
        DownloadUtil downloadUtil = new DownloadUtil();
        // The file name is the text after the last slash, e.g. "files/guide.pdf" gives
        // "guide.pdf"; without a slash, lastIndexOf gives -1, so substring(0) returns the whole
        // URL.
        String name = s.substring(s.lastIndexOf("/") + 1);
        // Downloads into the directory chosen by getDiskCacheDir under the derived name; the
        // callbacks below drive the dialog and open the result.
        downloadUtil.download("pdf", getDiskCacheDir(mContext), name, s, new DownloadUtil.Callback() {
            @Override
            public void onSuccess(File file) {
                progressDialog.dismiss();
                Log.e("下载成功onSuccess", "file==" + file.getPath());
                HashMap<String, String> map = new HashMap<>();
                map.put("style", "1");
                map.put("local", "true");
                map.put("memuData", null);
                QbSdk.openFileReader(
                        mContext,
                        file.getPath(),
                        map,
                        value -> {
                            // Only "fileReaderClosed" triggers closeFileReader; every other value
                            // passes through unhandled.
                            switch (value) {
                                case "fileReaderClosed":// 监听文件阅读器销毁
                                    QbSdk.closeFileReader(mContext);
                                    break;
                            }
                        });
            }

            @Override
            public void onProgress(int progress) {
                Log.e("onProgress==", "===" + progress);
                // The raw progress value drives both the bar and the label, e.g. 75 shows "75%".
                progressDialog.setProgress(progress);
                progressDialog.setTvProgress(progress + "%");
            }

            @Override
            public void onError(Throwable e) {
                Log.e("onError==", "===" + e.getMessage());
                progressDialog.dismiss();
                // Unlike the success path, failure also shows a short toast with the
                // download-failed message after dismissing the dialog.
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chooses the app's external cache directory if external storage is mounted or not removable,
     * and the internal cache directory otherwise.
     */
    public String getDiskCacheDir(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();//storage/emulated/0/Android/data/com.xxx.xxx/cache/..
        } else {
            cachePath = context.getCacheDir().getPath();//data/user/0/com.xxx.xxx/cache/..
        }

        return cachePath;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the reader for this context when the fragment is destroyed, besides the close on
        // "fileReaderClosed".
        QbSdk.closeFileReader(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_already_patients;
    }
}
