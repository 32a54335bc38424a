/*
 * Base for screen sections that are built from a layout rather than a Fragment. The constructor
 * inflates the layout from getLayoutId without attaching it and then calls the subclass's init.
 * Callers attach it later with addToParent. Lifecycle callbacks arrive only after
 * subscribeActivityLifeCycle registers with a DoctorBaseActivity, and onResume/onPause report page
 * start and end to MobclickAgent under the subclass's simple name. The class also holds an
 * optional skeleton placeholder for a RecyclerView and one progress dialog, which showLoading and
 * dismissLoading share through the dialog and dialogCreateTime fields.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.LifeCycleListener;
import com.belvero.nccndoctor.common.skeleton.Skeleton;
import com.belvero.nccndoctor.common.skeleton.SkeletonScreen;
import com.belvero.nccndoctor.common.utils.ClickUtil;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.widget.EaseProgressDialog;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 项目的主要业务逻辑页面基类      继承
 */
public abstract class AbsViewHolder implements LifeCycleListener {

    /**
     * Bound to the thread that constructs the holder and used only to delay dialog dismissal.
     */
    private Handler handler = new Handler();
    private EaseProgressDialog dialog;
    /**
     * Time in milliseconds when the current dialog was shown; dismissLoading measures the dialog's
     * age from it.
     */
    private long dialogCreateTime;
    protected ViewGroup mParentView;
    protected View mContentView;
    protected Context mContext;
    SkeletonScreen skeletonScreen;
    private String mTag;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        mTag = this.getClass().getSimpleName();
        mContext = context;
        mParentView = parentView;
        // Passing false uses the parent only for layout params; addToParent does the actual
        // adding. Because init runs inside this constructor, subclass field initializers have not
        // run yet when init executes, so init must assign its own fields.
        mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), mParentView, false);
        init();
    }

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        mTag = this.getClass().getSimpleName();
        // Runs before mContext and mContentView are set, so overrides may only store the arguments
        // and must not touch views or the context.
        processArguments(args);
        mContext = context;
        mParentView = parentView;
        mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), mParentView, false);
        init();
    }

    /**
     * 子类重写此方法接收数据
     */
    protected void processArguments(Object... args) {
    }

    public abstract void init();

    /**
     * 获取布局id
     */
    protected abstract int getLayoutId();

    /**
     * Searches only inside the inflated content view, not the parent or the activity.
     */
    protected <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * 将内容布局添加到父布局
     */
    public void addToParent() {
        if (mParentView != null && mContentView != null) {
            // ViewGroup.addView throws if the child already has a parent, so the view is detached
            // first. This makes repeated calls move the view instead of failing.
            removeFromParent();
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        // Casts assuming the current parent is a ViewGroup.
        ViewParent parent = mContentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mContentView);
        }
    }

    /**
     * Without this call none of the lifecycle methods below are invoked. Call
     * unSubscribeActivityLifeCycle to drop the activity's reference.
     */
    public void subscribeActivityLifeCycle() {
        if (mContext instanceof DoctorBaseActivity) {
            ((DoctorBaseActivity) mContext).addLifeCycleListener(this);
        }
    }

    public void unSubscribeActivityLifeCycle() {
        if (mContext instanceof DoctorBaseActivity) {
            ((DoctorBaseActivity) mContext).removeLifeCycleListener(this);
        }
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    public void finishAcitivty() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Shows 10 shimmering placeholder rows of layout id in the recycler view in place of the
     * adapter until hideScreen is called.
     */
    public void setSkeletonId(int id, RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .shimmer(true)
                .angle(20)
                .color(R.color.shimmer_color)
                .frozen(false)
                .duration(1200)
                .count(10)
                .load(id)
                .show();
    }

    public void hideScreen() {
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
    }

    public void release() {
        DoctorLog.e(mTag, "release-------->");
    }


    /**
     * LifeCycleListener--------------------------------------------------------------------
     **/
    @Override
    public void onCreate() {
        DoctorLog.e(mTag,"lifeCycle-----onCreate----->");
    }

    @Override
    public void onStart() {
        DoctorLog.e(mTag,"lifeCycle-----onStart----->");
    }

    @Override
    public void onReStart() {
        DoctorLog.e(mTag,"lifeCycle-----onReStart----->");
    }

    @Override
    public void onResume() {
        DoctorLog.e(mTag,"lifeCycle-----onResume----->");
        // The page name is mTag, so each subclass reports as its own analytics page.
        MobclickAgent.onPageStart(mTag);
    }

    @Override
    public void onPause() {
        DoctorLog.e(mTag,"lifeCycle-----onPause----->");
        MobclickAgent.onPageEnd(mTag);
    }

    @Override
    public void onStop() {
        DoctorLog.e(mTag,"lifeCycle-----onStop----->");
    }

    @Override
    public void onDestroy() {
        DoctorLog.e(mTag,"lifeCycle-----onDestroy----->");
    }

    /**
     * LifeCycleListener--------------------------------------------------------------------
     **/


    /**
     * 显示进度Dialog
     */
    public void showLoading() {
        showLoading(mContext.getString(R.string.loading));
    }

    public void showLoading(String msg) {
        // Keeps at most one dialog by dismissing a visible one before replacing the reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialogCreateTime = System.currentTimeMillis();
        dialog = new EaseProgressDialog.Builder(mContext)
                .setLoadingMessage(msg)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * 关闭进度Dialog
     */
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            // A dialog younger than 500 ms is closed 1000 ms later instead of immediately. For
            // example, a call 200 ms after showing closes it at about 1200 ms, while a call at 600
            // ms closes it at once.
            if (System.currentTimeMillis() - dialogCreateTime < 500) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rereads the dialog field when the delay ends, so the check applies to
                        // whatever dialog is current at that moment.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }, 1000);
            } else {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
