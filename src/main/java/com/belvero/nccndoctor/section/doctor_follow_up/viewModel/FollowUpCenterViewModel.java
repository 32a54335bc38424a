/*
 * Requests follow-up data through MainHttpUtil and publishes each result on its own
 * SingleSourceLiveData, which the UI reads through the matching getter. Each request method parses
 * the callback's info string with fastjson, wraps the result in a new MutableLiveData and makes
 * that the observable's source. Each call therefore replaces what observers see instead of adding
 * to it. The callbacks override only onSuccess, so an observable changes only when that method
 * runs with data to publish.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.DataStatisticsBean;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.FollowDetailsBean;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.PlanDetailsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.SingleSourceLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访中心：患者随访详情、方案详情、使用方案、随访数据统计
 */
public class FollowUpCenterViewModel extends AndroidViewModel {

    /**
     * These observable objects stay the same for the ViewModel's whole life, so an observer
     * attaches once; only their source is swapped on each response.
     */
    private SingleSourceLiveData<List<FollowDetailsBean>> patientFollowDetailsObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<PlanDetailsBean> planDetailsObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<String> savePatientFollowObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<DataStatisticsBean> followAnalysisDataObservable = new SingleSourceLiveData<>();

    public FollowUpCenterViewModel(Application application) {
        super(application);
    }

    /**
     * 患者的随访方案及各方案的随访项
     */
    public void getPatientFollowDetails(String patientId) {
        MainHttpUtil.getPatientFollowDetails(patientId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<FollowDetailsBean> list = JSON.parseArray(info, FollowDetailsBean.class);
                // A null parse result is replaced with an empty list, so observers of this
                // observable never receive null from this path.
                patientFollowDetailsObservable.setSource(createLiveData(list == null ? new ArrayList<>() : list));
            }
        });
    }

    public SingleSourceLiveData<List<FollowDetailsBean>> getPatientFollowDetailsObservable() {
        return patientFollowDetailsObservable;
    }

    /**
     * 方案详情
     *
     * @param planId 方案id
     */
    public void getPlanDetails(String planId) {
        MainHttpUtil.getPlanDetails(planId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                PlanDetailsBean bean = JSON.parseObject(info, PlanDetailsBean.class);
                // When parsing yields null, nothing is published and observers keep the previous
                // plan.
                if (bean != null) {
                    planDetailsObservable.setSource(createLiveData(bean));
                }
            }
        });
    }

    public SingleSourceLiveData<PlanDetailsBean> getPlanDetailsObservable() {
        return planDetailsObservable;
    }

    /**
     * 给患者使用随访方案
     *
     * @param remindDate 首次复查提醒时间
     */
    public void savePatientFollow(String patientId, String planId, String remindDate) {
        MainHttpUtil.savePatientFollow(patientId, planId, remindDate, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Publishes the response's msg string rather than info, so observers receive the
                // server's message text for the save.
                savePatientFollowObservable.setSource(createLiveData(msg));
            }
        });
    }

    public SingleSourceLiveData<String> getSavePatientFollow() {
        return savePatientFollowObservable;
    }

    /**
     * 随访数据统计：患者数、问卷完成率、性别、年龄段、病种
     */
    public void getFollowAnalysisData() {
        MainHttpUtil.getFollowAnalysisData(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                DataStatisticsBean bean = JSON.parseObject(info, DataStatisticsBean.class);
                // As with plan details, a null parse result leaves the previously published
                // statistics in place.
                if (bean != null) {
                    followAnalysisDataObservable.setSource(createLiveData(bean));
                }
            }
        });
    }

    public SingleSourceLiveData<DataStatisticsBean> getFollowAnalysisDataObservable() {
        return followAnalysisDataObservable;
    }

    /**
     * Wraps the value in a fresh MutableLiveData that already holds it, ready to become a
     * SingleSourceLiveData source; observers then receive that value.
     */
    public <T> LiveData<T> createLiveData(T data) {
        return new MutableLiveData<>(data);
    }
}
