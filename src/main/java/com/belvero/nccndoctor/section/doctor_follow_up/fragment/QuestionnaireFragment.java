/*
 * Shows a paged, pull-to-refresh list of questionnaire templates, with an HTML tip above it that
 * explains where the templates are edited. CommonRefreshView drives the list through the data
 * helper: it asks the helper for the adapter, for each page request and for parsing the reply into
 * beans. Tapping an item opens a web preview for that questionnaire's id, and the copy button puts
 * the portal address on the clipboard. An "update_follow" event on the LiveDataBus reloads the
 * list from the start.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.constant.HtmlConfig;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_follow_up.adapter.QuestionAdapter;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.QuestionnairesBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

public class QuestionnaireFragment extends BaseInitFragment implements OnItemClickListener<QuestionnairesBean>, View.OnClickListener {

    private CommonRefreshView mRefreshView;
    private QuestionAdapter mAdapter;
    /**
     * Plain address used by the copy button. The same address is also written inside tipHtml, so
     * the two must be changed together.
     */
    String html = "https://portal.example/follow/#/";
    /**
     * Once passed through Html.fromHtml, the grey and blue font tags colour the instructions and
     * highlight the address.
     */
    String tipHtml = "<font color='#999999'>修改问卷操作提示：<br> 复制网址</font><font color='#4864FD'>https://portal.example/follow/#/</font><font color='#999999'>进入PC端随访系统，医生端APP扫码登录>随访管理>问卷管理>问卷模板点击修改问卷按钮进行操作。</font>";
    private TextView tv_content;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_questionnaire;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // Html.fromHtml turns the tags into styled text, so the label shows colours rather than
        // raw markup.
        tv_content.setText(Html.fromHtml(tipHtml));
        findViewById(R.id.tv_copy).setOnClickListener(this);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.empty_no_questionnaire);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<QuestionnairesBean>() {
            @Override
            public RefreshAdapter<QuestionnairesBean> getAdapter() {
                // The adapter is created on first request and then reused, so every later call
                // returns the same adapter with its click listener already set.
                if (mAdapter == null) {
                    mAdapter = new QuestionAdapter(mContext);
                    mAdapter.setOnItemClickListener(QuestionnaireFragment.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view, and the callback returns the
                // reply that is later given to processData.
                MainHttpUtil.getAutoQuestionnaire(p, callback);
            }

            @Override
            public List<QuestionnairesBean> processData(String info) {
                // Expects a JSON object whose "list" field holds the questionnaire array. That
                // field is read as a string and then parsed again into beans.
                JSONObject obj = JSONObject.parseObject(info);
                String list = obj.getString("list");
                return JSON.parseArray(list, QuestionnairesBean.class);
            }

            @Override
            public void onRefreshSuccess(List<QuestionnairesBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<QuestionnairesBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        // Starts the first load only after the helper, empty layout and skeleton layout are all
        // set.
        mRefreshView.initData();

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViewModel() {
        // The observer is bound to mContext's lifecycle. Each "update_follow" post repeats the
        // initial load.
        LiveDataBus.get().with("update_follow").observe(mContext, o -> {
            mRefreshView.initData();
        });
    }

    @Override
    public void onItemClick(QuestionnairesBean bean, int position) {
        // The preview address is HtmlConfig.preview() with the bean's id appended.
        WebViewActivity.forward(mContext,HtmlConfig.preview()+bean.getId());
    }

    public void cancelHttp() {
        MainHttpUtil.cancel("/nccn/plan/myFollowPatient");
    }

    @Override
    public void onDestroy() {
        // Asks MainHttpUtil to cancel requests under that path before the fragment is destroyed.
        cancelHttp();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy:
                putTextIntoClip(mContext,html);
                break;
        }
    }

    //复制文本到到粘切板
    public static void putTextIntoClip(Context context, String msg) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "HSFAppDemoClip" is only the clip's label. The text that gets pasted elsewhere is msg.
        ClipData clipData = ClipData.newPlainText("HSFAppDemoClip", msg);
        clipboardManager.setPrimaryClip(clipData);
        // The toast confirms that the text was copied.
        ToastUtils.show("复制成功");
    }
}
