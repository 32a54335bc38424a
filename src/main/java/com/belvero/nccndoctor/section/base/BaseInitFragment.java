/*
 * Fragment base that spreads setup over lifecycle callbacks. onCreateView inflates the subclass
 * layout and calls initArgument; onViewCreated calls initView, initViewModel and initListener in
 * that order; onActivityCreated then calls initData. Subclasses supply the layout id and override
 * the hooks, whose defaults only log. The helpers post work to the main or IO thread through
 * EaseThreadManager.
 */
package com.belvero.nccndoctor.section.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.hyphenate.easeui.manager.EaseThreadManager;

import xyz.doikki.videoplayer.player.VideoViewManager;

public abstract class BaseInitFragment extends BaseFragment {

  protected abstract int getLayoutId();

  protected void initArgument() {
  }

  protected VideoViewManager getVideoViewManager() {
    VideoViewManager videoViewManager = VideoViewManager.instance();
    return videoViewManager;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(getLayoutId(), container, false);
    // The cast needs the host context to be a BaseActivity; any other host throws
    // ClassCastException here.
    DoctorLog.e(((BaseActivity) mContext).TAG, "-------onCreateView----");
    initArgument();
    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    DoctorLog.e(((BaseActivity) mContext).TAG, "-------onViewCreated----");
    initView(savedInstanceState);
    // Called after initView, so views are already bound when view models and then listeners are
    // set up.
    initViewModel();
    initListener();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    DoctorLog.e(((BaseActivity) mContext).TAG, "-------onActivityCreated----");
    // The fragment lifecycle calls onActivityCreated after onViewCreated, so data loading starts
    // only after views and listeners exist.
    initData();
  }

  /**
   * 绑定控件
   */
  protected void initView(Bundle savedInstanceState) {
    DoctorLog.e("TAG", "fragment =initView " + getClass().getSimpleName());
  }

  protected void initViewModel() {
    DoctorLog.e("TAG", "fragment =initViewModel " + getClass().getSimpleName());
  }

  protected void initListener() {
    DoctorLog.e("TAG", "fragment =initListener " + getClass().getSimpleName());
  }

  /**
   * 数据加载
   */
  protected void initData() {
    DoctorLog.e("TAG", "fragment = initData" + getClass().getSimpleName());
  }

  @Override
  protected <T extends View> T findViewById(int resId) {
    // getView() returns null before onCreateView returns and after the view is destroyed, so call
    // this only while the view exists.
    return getView().findViewById(resId);
  }

  public void runOnUI(Runnable runnable) {
    EaseThreadManager.getInstance().runOnMainThread(runnable);
  }

  public void runOnIO(Runnable runnable) {
    EaseThreadManager.getInstance().runOnIOThread(runnable);
  }


}
