/*
 * Follow-up centre screen built on BaseInitFragment's hooks: getLayoutId supplies
 * fragment_follow_up_center and initData shows a toast of userName followed by userId.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.fragment;

import android.os.Bundle;
import android.view.View;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.google.android.material.tabs.TabLayout;

public class FollowUpCenterFragment extends BaseInitFragment {
    private TabLayout tab_indicator;
    /**
     * Read by initData, which joins them with no separator, userName first; for example, a name
     * "ab" and an id "12" give "ab12".
     */
    String userId, userName;

    @Override
    protected void initArgument() {
        getArguments();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        showToast(userName + userId);
    }

    @Override
    protected void initViewModel() {

    }

    private void initNavigator() {
    }

    private void showFragment(View view, int type) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_up_center;
    }
}
