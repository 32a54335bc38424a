package com.hyphenate.easeim;

import com.belvero.nccndoctor.CommonApplication;
import com.belvero.nccndoctor.EaseHelper;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;

/**
 * 应用基类：初始化环信IM和网络请求
 */
public class EaseMobApplication extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        EaseHelper.getInstance().init(this);
        CommonHttpUtil.init();
    }
}
