/*
 * Holds the data for the recruitment screens. Each request method calls an HTTP helper and, on
 * success, wraps the result in a new LiveData that becomes the source of one SingleSourceLiveData
 * field. The result is either beans parsed from the response or the server's message text. Screens
 * observe those fields through the matching getters, and every later response replaces the
 * previous source. Only getTumorLabel publishes a null source on error; it also caches its list in
 * SpUtil keyed by the server's createDate, so unchanged data is read from local storage.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.model.TumorBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_recruitment.bean.DiseaseScreeningBean;
import com.belvero.nccndoctor.section.doctor_recruitment.bean.RecruitBean;
import com.belvero.nccndoctor.section.doctor_recruitment.bean.SubscribeBean;
import com.hyphenate.easeui.livedatas.SingleSourceLiveData;

import java.util.List;

import org.json.JSONObject;

public class RecruitmentViewModel extends AndroidViewModel {

    private SingleSourceLiveData<List<TumorBean>> tumorObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<RecruitBean> recruitInfoObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<List<RecruitBean>> recruitObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<List<PatientsBean>> patientsObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<String> doctorRecommendPatientObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<String> doctorCreateRecruitObservable = new SingleSourceLiveData<>();
    /**
     * Holds the disease-screening list filled by getTumorLabel and exposed through
     * getScreeningObservable.
     */
    private SingleSourceLiveData<List<DiseaseScreeningBean>> singleSourceLiveData = new SingleSourceLiveData<>();
    private SingleSourceLiveData<String> collectionObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<String> deleteCollectionObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<String> SubscribeObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<String> deleteRecruitSubscribeObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<List<SubscribeBean>> subscribeListObservable = new SingleSourceLiveData<>();

    public RecruitmentViewModel(Application application) {
        super(application);
    }

    public SingleSourceLiveData<String> getDoctorCreateRecruitObservable() {
        return this.doctorCreateRecruitObservable;
    }

    //医生创建招募
    public void setDoctorCreateRecruitObservable(String type, String recruitId, String content, String images, String videos) {
        // The five arguments go to the helper unchanged and in the same order.
        MainHttpUtil.doctorCreateRecruit(type,recruitId,content,images,videos, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                    // Observers receive the server's msg text rather than the info body, so they
                    // can only tell success apart by the message.
                    doctorCreateRecruitObservable.setSource(createLiveData(msg));
            }
        });
    }

    public SingleSourceLiveData<String> getDoctorRecommendPatientObservable() {
        return this.doctorRecommendPatientObservable;
    }

    //医生推荐信息
    public void setDoctorRecommendPatient(String type, String list) {
        MainHttpUtil.doctorRecommendPatient(type,list, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Like the create call, this publishes msg, and a failed request publishes
                // nothing.
                doctorRecommendPatientObservable.setSource(createLiveData(msg));
            }
        });
    }



    public SingleSourceLiveData<List<PatientsBean>> getPatientsObservable() {
        return this.patientsObservable;
    }

    //根据推荐状态搜索相关信息
    public void getPatients(String keyword,String status) {
        MainHttpUtil.getRecommendPatient(keyword,status, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // info is parsed as a JSON array of PatientsBean filtered by keyword and status;
                // the whole list replaces the previous source.
                List<PatientsBean> list= JSON.parseArray(info, PatientsBean.class);
                patientsObservable.setSource(createLiveData(list));
            }
        });
    }

    /**
     * 获取招募列表
     *
     * @param id         肿瘤id
     * @param conditions 期望城市
     */
    public void getRecruitList(int page, String id, List<String> conditions, String roleId, String keyword) {
        // onError is left empty, so on failure observers keep the last list they received and are
        // never told the request failed.
        MainHttpUtil.getRecruitList(page, id, conditions, roleId, keyword, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<RecruitBean> list = JSON.parseArray(info, RecruitBean.class);
                recruitObservable.setSource(createLiveData(list));
            }

            @Override
            public void onError() {

            }
        });
    }

    public SingleSourceLiveData<List<RecruitBean>> getRecruitObservable() {
        return this.recruitObservable;
    }

    /**
     * 招募详情
     *
     * @param id 招募id
     */
    public void recruitInfo(String id) {
        MainHttpUtil.recruitDoctorInfo(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Parsed as a single object, not an array, because this endpoint returns one
                // recruitment's details.
                RecruitBean bean = JSON.parseObject(info, RecruitBean.class);
                recruitInfoObservable.setSource(createLiveData(bean));
            }

            @Override
            public void onError() {

            }
        });
    }

    public SingleSourceLiveData<RecruitBean> getRecruitInfoObservable() {
        return recruitInfoObservable;
    }

    public void getTumorLabel() {
        MainHttpUtil.getTumorLabel(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                String data;
                try {
                    // The response must carry both a "createDate" string and a "data" string
                    // holding the list; a missing key throws and lands in the catch below.
                    JSONObject jsonObject = new JSONObject(info);
                    //自动获取创建时间
                    String createTime = jsonObject.getString("createDate");
                    //对比时间
                    String localTime = SpUtil.getInstance().getStringValue("createDate");
                    // For example, if the server sends createDate "X" and the stored "createDate"
                    // is also "X", the stored "DiseaseScreening" text is parsed and the server's
                    // data field is ignored. If the stored value differs, the server's data is
                    // used and both keys are overwritten.
                    if (createTime.equals(localTime)) {
                        //时间一样就使用保存在本地的数据
                        data = SpUtil.getInstance().getStringValue("DiseaseScreening");
                    } else {
                        //时间不一样保存
                        data = jsonObject.getString("data");
                        // Both keys are written together so that the next matching createDate
                        // reads data saved from the same response.
                        SpUtil.getInstance().setStringValue("createDate", createTime);
                        SpUtil.getInstance().setStringValue("DiseaseScreening", data);
                    }
                    List<DiseaseScreeningBean> list = JSON.parseArray(data, DiseaseScreeningBean.class);
                    singleSourceLiveData.setSource(createLiveData(list));
                } catch (Exception ignored) {
                    singleSourceLiveData.setSource(null);
                }
            }

            @Override
            public void onError() {
                singleSourceLiveData.setSource(null);
            }
        });
    }

    public SingleSourceLiveData<List<DiseaseScreeningBean>> getScreeningObservable() {
        return singleSourceLiveData;
    }

    /**
     * 获取标签
     */
    public void getTumors() {
        // Only the success callback is handled here, so a failed request publishes nothing to
        // tumorObservable.
        CommonHttpUtil.getTumorAll("3", new CommonCallback<String>() {
            @Override
            public void callback(String data) {
                List<TumorBean> serviceList = JSON.parseArray(data, TumorBean.class);
                tumorObservable.setSource(createLiveData(serviceList));
            }
        });
    }

    public SingleSourceLiveData<List<TumorBean>> getTumorObservable() {
        return tumorObservable;
    }


    /**
     * 收藏招募
     */
    public void collectionData(String id) {
        MainHttpUtil.collectionData("1", id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
              
            }
        });
    }

    /**
     * Publishes the server message on success; the matching removal is deleteRecruitStar.
     */
    public void recruitStarAdd(String recruitID) {
        MainHttpUtil.recruitStarAdd(recruitID, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                collectionObservable.setSource(createLiveData(msg));
            }
        });
    }

    public SingleSourceLiveData<String> getCollectionObservable() {
        return collectionObservable;
    }

    /**
     * 取消招募收藏
     */
    public void deleteRecruitStar(String recruitID) {
        MainHttpUtil.deleteRecruitStar(recruitID, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Publishes msg to its own field, separate from collectionObservable, so screens
                // can react to adding and removing differently.
                deleteCollectionObservable.setSource(createLiveData(msg));
            }
        });
    }

    public SingleSourceLiveData<String> getDeleteCollectionObservable() {
        return deleteCollectionObservable;
    }

    public SingleSourceLiveData<List<SubscribeBean>> getSubscribeListObservable() {
        return subscribeListObservable;
    }

    /**
     * 招募订阅列表
     */
    public void recruitSubscribeList() {
        MainHttpUtil.recruitSubscribeList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // info is parsed as a JSON array of SubscribeBean, and the full list replaces the
                // previous source.
                List<SubscribeBean> list = JSON.parseArray(info, SubscribeBean.class);
                subscribeListObservable.setSource(createLiveData(list));
            }
        });
    }

    /**
     * 招募订阅
     *
     * @param id          订阅id
     * @param tumorFalg   患者标识，医生标识
     * @param name        订阅名称
     * @param tumorTypeId 肿瘤id
     * @param tumorCar    条件
     */
    public void recruitSubscribeAdd(String id, String tumorFalg, String name, String tumorTypeId, List<String> tumorCar) {
        // With no conditions the user gets a toast and no request is sent, so SubscribeObservable
        // receives nothing.
        if (tumorCar == null || tumorCar.size() == 0) {
            CustomToastUtils.showToast("请先添加订阅条件!");
        } else {
            // The helper takes tumorTypeId before name, the reverse of this method's own parameter
            // order.
            MainHttpUtil.recruitSubscribeAdd(id, tumorFalg, tumorTypeId, name, tumorCar, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // Unlike the other action calls, this publishes the info body rather than msg.
                    SubscribeObservable.setSource(createLiveData(info));
                }
            });
        }
    }

    public SingleSourceLiveData<String> getSubscribeObservable() {
        return SubscribeObservable;
    }

    /**
     * 删除订阅
     */
    public void deleteRecruitSubscribe(String id) {
        MainHttpUtil.deleteRecruitSubscribe(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Publishes msg on success only; a failed deletion leaves observers without any
                // update.
                deleteRecruitSubscribeObservable.setSource(createLiveData(msg));
            }
        });
    }

    public SingleSourceLiveData<String> getDeleteRecruitSubscribeObservable() {
        return deleteRecruitSubscribeObservable;
    }

    /**
     * Each call returns a new MutableLiveData that already holds data, so the source set with it
     * carries its value from the start.
     */
    public <T> LiveData<T> createLiveData(T data) {
        return new MutableLiveData<>(data);
    }
}
