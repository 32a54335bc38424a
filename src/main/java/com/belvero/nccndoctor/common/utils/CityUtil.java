/*
 * Loads the province, city and district list from a JSON asset once and caches it for the process.
 * Both async getters read on a new thread through load, which parses only while the cache is empty
 * and returns a copy, then post the result to the main thread. The secondary getter also builds
 * and caches a provinces-only list headed by a nationwide entry. The synchronous getters return
 * copies of whatever has been cached so far.
 */
package com.belvero.nccndoctor.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.CommonApplication;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Province;

/**
 * 省市区数据：从 assets/city.json 读取（省-市-区三级），读一次后缓存
 */
public class CityUtil {

    private static final String CITY_FILE = "city.json";
    private static CityUtil sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Province> mCityList = new ArrayList<>();
    private final ArrayList<Province> mSecondaryCityList = new ArrayList<>();

    public static CityUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CityUtil();
        }
        return sInstance;
    }

    /**
     * 已读取的省市区列表，没读过时为空
     */
    public ArrayList<Province> getCityList() {
        synchronized (mCityList) {
            // Returns a copy so callers can change the list without touching the cache.
            return new ArrayList<>(mCityList);
        }
    }

    /**
     * 已读取的省份列表（首项"全国"），没读过时为空
     */
    public ArrayList<Province> getSecondaryCityList() {
        synchronized (mSecondaryCityList) {
            return new ArrayList<>(mSecondaryCityList);
        }
    }

    /**
     * 子线程读取省市区，主线程回调；读取失败回调null
     */
    public void getCityListFromAssets(final CommonCallback<ArrayList<Province>> callback) {
        new Thread(() -> {
            final ArrayList<Province> list = load();
            mHandler.post(() -> callback.callback(list));
        }).start();
    }

    /**
     * 子线程读取省份列表（首项"全国"，编码为空），主线程回调；读取失败回调null
     */
    public void getSecondaryCityListFromAssets(final CommonCallback<ArrayList<Province>> callback) {
        new Thread(() -> {
            ArrayList<Province> all = load();
            ArrayList<Province> result = null;
            if (all != null) {
                result = new ArrayList<>();
                // An entry with an empty area id stands for the whole country and is always placed
                // first.
                Province country = new Province();
                country.setAreaId("");
                country.setAreaName("全国");
                result.add(country);
                for (Province p : all) {
                    // Copies only the id and name, so provinces in the secondary list carry no
                    // cities.
                    Province province = new Province();
                    province.setAreaId(p.getAreaId());
                    province.setAreaName(p.getAreaName());
                    result.add(province);
                }
                // Replaces rather than appends, so repeated calls do not duplicate entries.
                synchronized (mSecondaryCityList) {
                    mSecondaryCityList.clear();
                    mSecondaryCityList.addAll(result);
                }
            }
            final ArrayList<Province> list = result;
            mHandler.post(() -> callback.callback(list));
        }).start();
    }

    private ArrayList<Province> load() {
        // The lock is held across the read, so concurrent callers wait and then share a single
        // parse.
        synchronized (mCityList) {
            // An empty cache triggers a read, so an asset holding an empty array is re-read on
            // every call.
            if (mCityList.isEmpty()) {
                try (InputStream in = CommonApplication.getInstance().getAssets().open(CITY_FILE)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    // The whole file is buffered before its bytes are decoded as UTF-8.
                    List<Province> list = JSON.parseArray(out.toString("UTF-8"), Province.class);
                    if (list != null) {
                        mCityList.addAll(list);
                    }
                } catch (Exception e) {
                    DoctorLog.e("CityUtil", "读取城市数据失败: " + e.getMessage());
                    // A failure returns null and leaves the cache empty, so the next call tries
                    // again.
                    return null;
                }
            }
            return new ArrayList<>(mCityList);
        }
    }
}
