/*
 * Supplies the learning section's category tabs and tumor filter options through two
 * SingleSourceLiveData fields. getTitle builds its list locally and publishes it immediately.
 * getScreenTumor requests tumors through CommonHttpUtil and publishes when the callback runs. Each
 * call swaps the observable's source for a new MutableLiveData that holds the new list.
 */
package com.belvero.nccndoctor.section.doctor_home.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.model.TumorBean;
import com.belvero.nccndoctor.common.utils.DeviceUtils;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.bean.ScreenIngBean;
import com.hyphenate.easeui.livedatas.SingleSourceLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习园地：分类标题和肿瘤筛选项
 */
public class GardenViewModel extends AndroidViewModel {

    private SingleSourceLiveData<List<ClassBean>> titleObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<List<ScreenIngBean>> screenObservable = new SingleSourceLiveData<>();

    public GardenViewModel(Application application) {
        super(application);
    }

    public SingleSourceLiveData<List<ClassBean>> getTitleObservable() {
        return titleObservable;
    }

    /**
     * 分类：视频库、文章库、PDF库，华为（荣耀）手机不显示视频库
     */
    public void getTitle() {
        List<ClassBean> list = new ArrayList<>();
        String brand = DeviceUtils.getPhoneBrand();
        // A brand string of exactly HUAWEI or HONOR yields only 2002 and 3003; any other value,
        // including null, gets 1001 first. The comparison is case-sensitive.
        if (!"HUAWEI".equals(brand) && !"HONOR".equals(brand)) {
            list.add(new ClassBean("1001", WordUtil.getString(R.string.Learning_video)));
        }
        list.add(new ClassBean("2002", WordUtil.getString(R.string.Learning_materials)));
        list.add(new ClassBean("3003", WordUtil.getString(R.string.Learning_pdf)));
        titleObservable.setSource(createLiveData(list));
    }

    public SingleSourceLiveData<List<ScreenIngBean>> getScreenObservable() {
        return screenObservable;
    }

    /**
     * 筛选用的肿瘤分类，均未选中
     */
    public void getScreenTumor() {
        CommonHttpUtil.getTumorAll("3", data -> {
            List<TumorBean> tumors = JSON.parseArray(data, TumorBean.class);
            List<ScreenIngBean> list = new ArrayList<>();
            // A null parse result still publishes an empty list, so observers always receive a
            // non-null list, and every option starts unselected.
            if (tumors != null) {
                for (TumorBean tumor : tumors) {
                    list.add(new ScreenIngBean(tumor.getName(), tumor.getId(), false));
                }
            }
            screenObservable.setSource(createLiveData(list));
        });
    }

    /**
     * Wraps the list in a fresh MutableLiveData that already holds it, which then becomes the
     * SingleSourceLiveData's new source.
     */
    public <T> LiveData<T> createLiveData(T data) {
        return new MutableLiveData<>(data);
    }
}
