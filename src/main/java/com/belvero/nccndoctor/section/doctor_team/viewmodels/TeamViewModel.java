/*
 * Holds the doctors and patients of one team for the team detail screens. getDoctorTeamDetails
 * fetches the team with MainHttpUtil.teamInfo and parses it into a TeamBean. It then points each
 * SingleSourceLiveData at a fresh LiveData holding its list, so observers of the two getters
 * receive the new lists. Only onSuccess is handled here, and a null parse result leaves both lists
 * as they were.
 */
package com.belvero.nccndoctor.section.doctor_team.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_team.bean.TeamBean;
import com.hyphenate.easeui.livedatas.SingleSourceLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生团队：团队详情里的医生和患者
 */
public class TeamViewModel extends AndroidViewModel {

    /**
     * These two objects never change, so observers attach once and keep receiving data across
     * reloads; only the source behind them is swapped.
     */
    private SingleSourceLiveData<List<DoctorBean>> doctorListObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<List<PatientsBean>> patientListObservable = new SingleSourceLiveData<>();

    public TeamViewModel(Application application) {
        super(application);
    }

    /**
     * 团队详情：团队医生和团队患者
     */
    public void getDoctorTeamDetails(String teamId) {
        MainHttpUtil.teamInfo(teamId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                TeamBean bean = JSON.parseObject(info, TeamBean.class);
                if (bean != null) {
                    // A null list is replaced by an empty one, so observers such as refreshData
                    // get an empty list instead of null.
                    doctorListObservable.setSource(createLiveData(bean.getDoctorList() == null ? new ArrayList<>() : bean.getDoctorList()));
                    patientListObservable.setSource(createLiveData(bean.getPatientList() == null ? new ArrayList<>() : bean.getPatientList()));
                }
            }
        });
    }

    public SingleSourceLiveData<List<DoctorBean>> getDoctorListObservable() {
        return doctorListObservable;
    }

    public SingleSourceLiveData<List<PatientsBean>> getPatientListObservable() {
        return patientListObservable;
    }

    public <T> LiveData<T> createLiveData(T data) {
        // Each call makes a new LiveData that already holds the value. setSource therefore always
        // sees a different source, and the mediator passes the value on while it has an active
        // observer.
        return new MutableLiveData<>(data);
    }
}
