/*
 * Application entry point. After the base class's own setup, it publishes itself in a static field
 * and then configures logging, Umeng analytics with automatic page collection, and ARouter
 * routing.
 */
package com.belvero.nccndoctor;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.hyphenate.easeim.EaseMobApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class AppContext extends EaseMobApplication {

    public static AppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate so other code can reach the application through
        // sInstance; the field stays null until this line runs.
        sInstance = this;
        DoctorLog.setDeBug(false);
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "DOCTOR_ANDROID", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        ARouter.init(this);

    }
}
