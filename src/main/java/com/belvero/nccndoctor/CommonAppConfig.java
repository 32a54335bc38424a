/*
 * Keeps app-wide settings in one lazily created singleton backed by SpUtil key-value storage. Most
 * getters return an in-memory field and, when it is unset, read the stored string and parse it.
 * Setters such as setLoginInfo and setLocationInfo write to both memory and storage. Login state
 * is read from storage on every call, so setLoginInfo and clearLoginInfo take effect at once. At
 * class load, getHost picks the server host and records it in HEADER, so HEADER must already exist
 * when HOST is initialized.
 */
package com.belvero.nccndoctor;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.model.ConfigBean;
import com.belvero.nccndoctor.common.model.FrequencyBean;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.DeviceUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.common.utils.SpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App配置信息管理
 */

public class CommonAppConfig {

    private String mVersion;
    private int mAppIconRes;
    private boolean mFrontGround;
    /**
     * Created on first getInstance call and reused for the life of the process.
     */
    private static CommonAppConfig sInstance;
    private ConfigBean mConfig;
    private FrequencyBean mFrequency;

    private double mLng;
    private double mLat;
    private String mProvince;
    private String mCity;
    private String mDistrict;

    private String mDeviceId;

    private static final String DIR_NAME = "compassDoctor";

    /**
     * getHost fills this with a referer entry during class loading. It must stay declared above
     * HOST, because static initializers run in textual order and HOST's initializer writes into
     * this map.
     */
    public static final Map<String, String> HEADER = new HashMap();

    /**
     * Fixed once at class load, so a later change to the stored override only applies after the
     * process restarts.
     */
    public static final String HOST = getHost();

    private UserBean mUserBean;//用户基本信息

    // 手机储存的公共目录
    public static final String DCMI_PATH = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getAbsolutePath();
    //相机图片文件临时保存路径
    public static final String CAMERA_IMAGE_PATH = DCMI_PATH + "/" + DIR_NAME + "/camera/";

    private CommonAppConfig() {
    }

    public static CommonAppConfig getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取Uid
     */
    public String getUid() {
        return SpUtil.getInstance().getStringValue("uid");
    }

    /**
     * 获取登录凭证
     */
    public String getToken() {
        return SpUtil.getInstance().getStringValue("token");
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        // Login depends only on a non-empty stored token. Uid and user info are not checked.
        return !TextUtils.isEmpty(SpUtil.getInstance().getStringValue("token"));
    }

    /**
     * 是否是第一次使用APP
     */
    public boolean isFirstStartup() {
        return SpUtil.getInstance().getBooleanValue("isFirst");
    }

    public void setIsFirst(boolean isFirst) {
        SpUtil.getInstance().setBooleanValue("isFirst", isFirst);
    }

    /**
     * 是否是第一次咨询
     */
    public boolean isFirstConsultation() {
        // Returns the negated stored flag, so it stays true until setIsFirstConsultation(true) has
        // been called.
        return !SpUtil.getInstance().getBooleanValue("isFirstConsultation");
    }

    public void setIsFirstConsultation(boolean isFirstConsulation) {
        SpUtil.getInstance().setBooleanValue("isFirstConsultation", isFirstConsulation);
    }

    /**
     * 是否认证
     */
    public boolean isCertification() {
        // Needs a cached user, since getUserBean returns null when neither memory nor storage
        // holds one. Only a certification value of exactly 1 counts.
        return getInstance().getUserBean().getCertification() == 1;
    }

    public boolean isImg() {
        if (getInstance().getUserBean().getHome().equals("img")) {
            return true;
        }
        return false;
    }
    /**
     * 获取服务器后台配置信息
     */
    public ConfigBean getConfig() {
        // Parsed once and then held in memory. Later changes to the stored string are not seen
        // unless setConfig replaces the field.
        if (mConfig == null) {
            String configString = SpUtil.getInstance().getStringValue("config");
            if (!TextUtils.isEmpty(configString)) {
                mConfig = JSON.parseObject(configString, ConfigBean.class);
            }
        }
        return mConfig;
    }

    /**
     * Changes memory only. The stored config string stays as it was, so after a restart getConfig
     * parses the stored copy again.
     */
    public void setConfig(ConfigBean mConfig) {
        this.mConfig = mConfig;
    }

    /**
     * 获取频率信息
     */
    public FrequencyBean getFrequency() {
        if (mFrequency == null) {
            String frequencyString = SpUtil.getInstance().getStringValue("frequency");
            if (!TextUtils.isEmpty(frequencyString)) {
                mFrequency = JSON.parseObject(frequencyString, FrequencyBean.class);
            }
        }
        return mFrequency;
    }

    public void setFrequencyBean(FrequencyBean mFrequency) {
        this.mFrequency = mFrequency;
    }

    /**
     * The callback is the only output, so a null callback returns before any lookup. A cached
     * value is delivered at once; otherwise CommonHttpUtil.getFrequency fetches one and reports
     * through the same callback.
     */
    public void getFrequency(final CommonCallback<FrequencyBean> commonCallback) {
        if (commonCallback == null) {
            return;
        }
        FrequencyBean frequencyBean = CommonAppConfig.getInstance().getFrequency();
        if (frequencyBean != null) {

            commonCallback.callback(frequencyBean);
        } else {
            CommonHttpUtil.getFrequency(commonCallback);
        }
    }
    /**
     * 获取经度
     */
    public double getLng() {
        // Zero means "not loaded". A stored longitude that parses to 0, or one that fails to
        // parse, leaves mLng at 0, so storage is read again on the next call.
        if (mLng == 0) {
            String lng = SpUtil.getInstance().getStringValue("locationLng");
            if (!TextUtils.isEmpty(lng)) {
                try {
                    mLng = Double.parseDouble(lng);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mLng;
    }

    /**
     * 获取纬度
     */
    public double getLat() {
        // Works like getLng: zero triggers a storage read, and an unparsable value is logged and 0
        // is returned.
        if (mLat == 0) {
            String lat = SpUtil.getInstance().getStringValue("locationLat");
            if (!TextUtils.isEmpty(lat)) {
                try {
                    mLat = Double.parseDouble(lat);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return mLat;
    }

    /**
     * 获取省份
     */
    public String getProvince() {
        // An empty or null field causes a storage read. A null from storage is returned as an
        // empty string, so no saved province gives "".
        if (TextUtils.isEmpty(mProvince)) {
            mProvince = SpUtil.getInstance().getStringValue("locationProvince");
        }
        return mProvince == null ? "" : mProvince;
    }

    /**
     * 获取城市
     */
    public String getCity() {
        if (TextUtils.isEmpty(mCity)) {
            mCity = SpUtil.getInstance().getStringValue("locationCity");
        }
        return mCity == null ? "" : mCity;
    }

    /**
     * 获取地区
     */
    public String getDistrict() {
        if (TextUtils.isEmpty(mDistrict)) {
            mDistrict = SpUtil.getInstance().getStringValue("locationDistrict");
        }
        return mDistrict == null ? "" : mDistrict;
    }


    /**
     * 设置用户信息
     */
    public void setUserBean(UserBean userBean) {
        this.mUserBean = userBean;
    }

    /**
     * 获取用户基本信息
     */
    public UserBean getUserBean() {
        // Returns null when no userInfo string is stored. After setUserBean(null), the next call
        // parses storage again if userInfo is still there.
        if (mUserBean == null) {
            final String userInfo = SpUtil.getInstance().getStringValue("userInfo");
            if (!TextUtils.isEmpty(userInfo)) {
                mUserBean = JSON.parseObject(userInfo, UserBean.class);
            }
        }
        return mUserBean;
    }


    /**
     * 完善资料
     */
    public boolean isPerfectInfo() {
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        // getNext is boxed, so it is checked for null before comparing. Only a value of 1 counts
        // as complete.
        return userBean.getNext() != null && userBean.getNext() == 1;
    }

    /**
     * 弹框提示
     */
    public static void gotoProfileInfo(final Context context) {
        // Confirming the dialog opens the profile editor with true. The dialog's content argument
        // is ignored.
        DialogUtil.showSimpleDialog(context, "你还没有完善资料，请先去完善个人资料", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                RouteUtil.forwardEditProfileActivity(context, true);
            }
        });
    }

    /**
     * 是否通过审核
     */
    public boolean isExamine() {
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        // Same null-then-equals-1 check as isPerfectInfo, applied to the examine status.
        return userBean.getIsExamine() != null && userBean.getIsExamine() == 1;
    }

    /**
     * 是否CA认证
     */
    public boolean isCa() {
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        return userBean.getIsCa() != null && userBean.getIsCa() == 1;
    }

    /**
     * 登录成功缓存Uid 和 token
     */
    public void setLoginInfo(String uid, String token) {
        DoctorLog.e("登录成功", "uid------>" + uid);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // Uid and token are written together in one storage call.
        SpUtil.getInstance().setMultiStringValue(map);
    }

    /**
     * 清除uid ,token
     */
    public void clearLoginInfo() {
        // Removes phone and cached userInfo as well as uid and token, so a later getUserBean
        // cannot reload the previous user.
        SpUtil.getInstance().removeValue("uid", "token", "userInfo", "phone");
        // Clearing memory too is needed: otherwise getUserBean would keep returning the old
        // in-memory user after storage was emptied.
        CommonAppConfig.getInstance().setUserBean(null);
    }


    /**
     * Coordinates are stored as text via String.valueOf; for example, 116.4 is saved as "116.4",
     * which getLng parses back.
     */
    public void setLocationInfo(double lng, double lat, String province, String city, String district) {
        mLng = lng;
        mLat = lat;
        mProvince = province;
        mCity = city;
        mDistrict = district;
        Map<String, String> map = new HashMap<>();
        map.put("locationLng", String.valueOf(lng));
        map.put("locationLat", String.valueOf(lat));
        map.put("locationProvince", province);
        map.put("locationCity", city);
        map.put("locationDistrict", district);
        SpUtil.getInstance().setMultiStringValue(map);
    }

    public void clearLocationInfo() {
        // Resetting to 0 and null makes the getters consult storage. Since the keys are removed
        // below, they then return 0 and "".
        mLng = 0;
        mLat = 0;
        mProvince = null;
        mCity = null;
        mDistrict = null;
        SpUtil.getInstance().removeValue("locationLng", "locationLat", "locationProvince", "locationCity", "locationDistrict");
    }

    /**
     * 获取版本号
     */
    public String getVersion() {
        // Read from package info once and kept. If the lookup throws, mVersion stays empty and the
        // next call tries again.
        if (TextUtils.isEmpty(mVersion)) {
            try {
                PackageManager packageManager = CommonApplication.getInstance().getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(CommonApplication.getInstance().getPackageName(), 0);
                mVersion = packInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVersion;
    }

    /**
     * 获取应用图标资源id
     */
    public int getAppIconRes() {
        if (mAppIconRes == 0) {
            // Looks the icon up by name in a fixed package. getIdentifier returns 0 when nothing
            // is found, so in that case the lookup repeats on each call.
            mAppIconRes = CommonApplication.getInstance().getResources().getIdentifier("ic_launcher", "mipmap", "com.belvero.nccndoctor");
        }
        return mAppIconRes;
    }


    /**
     * 获取清单文件中的字符串
     */
    public static String getMetaDataString(String key) {
        String value = null;
        try {
            // Only NameNotFoundException is caught, and value stays null in that case.
            ApplicationInfo ai = CommonApplication.getInstance().getPackageManager().getApplicationInfo(CommonApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            value = ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static boolean isAppExist(String packageName) {
        boolean appExist = false;

        // An empty name returns false without querying the package list.
        if (!TextUtils.isEmpty(packageName)) {
            List<PackageInfo> appList = CommonApplication.getInstance().getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : appList) {
                // Matches case-insensitively and stops at the first hit.
                if (packageName.equalsIgnoreCase(packageInfo.packageName)) {
                    appExist = true;
                    break;
                }
            }
        }
        return appExist;
    }

    public boolean isFrontGround() {
        // Only reflects what the last setFrontGround call set; nothing in this class updates it.
        return mFrontGround;
    }

    public void setFrontGround(boolean frontGround) {
        mFrontGround = frontGround;
    }

    private static String getHost() {

        // A stored override under "test_hose" takes precedence; if it is empty, the SERVER_HOST
        // manifest meta-data is used.
        String HOST = SpUtil.getInstance().getStringValue("test_hose");
        if (TextUtils.isEmpty(HOST)) {
            HOST = getMetaDataString("SERVER_HOST");
        }

        // Every host choice also becomes the referer header, so HEADER and HOST always agree.
        HEADER.put("referer", HOST);
        return HOST;
    }

    public String getDeviceId() {

        // Uses three tiers: memory, then storage, then DeviceUtils. A freshly obtained id is saved
        // right away so it stays the same across restarts.
        if (TextUtils.isEmpty(mDeviceId)) {
            //取出本地缓存的
            String deviceId = SpUtil.getInstance().getStringValue("deviceId");
            if (TextUtils.isEmpty(deviceId)) {
                //获取 并保存
                deviceId = DeviceUtils.getDeviceId();
                SpUtil.getInstance().setStringValue("deviceId", deviceId);
            }
            mDeviceId = deviceId;
        }
        DoctorLog.e("getDeviceId---mDeviceId-----> " + mDeviceId);
        return mDeviceId;
    }
}
