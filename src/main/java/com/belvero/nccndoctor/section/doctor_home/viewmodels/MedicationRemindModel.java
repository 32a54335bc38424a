/*
 * Loads medication-reminder details and instant-message details from the server by id and
 * publishes each parsed result through its own SingleSourceLiveData. Callers observe the field
 * returned by the matching getter, then call the load method. On success the load wraps the parsed
 * bean in a fresh LiveData and hands it to setSource.
 */
package com.belvero.nccndoctor.section.doctor_home.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.section.doctor_home.bean.InstantMessengerBean;
import com.belvero.nccndoctor.section.doctor_home.bean.MedicationRemindDetailsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.SingleSourceLiveData;

public class MedicationRemindModel extends AndroidViewModel {

  /**
   * Observers attach here once, and each non-null load result arrives as a new source set on this
   * field.
   */
  private SingleSourceLiveData<MedicationRemindDetailsBean> medicationRemindSourceLiveData = new SingleSourceLiveData<>();
  private SingleSourceLiveData<InstantMessengerBean> instantMessengerSourceLiveData = new SingleSourceLiveData<>();

  public MedicationRemindModel(Application application) {
    super(application);
  }

  public void getMedicationRemind(String remindId) {
    MainHttpUtil.drugsRemindInfo(remindId, new HttpCallback() {
      @Override
      public void onSuccess(int code, String msg, String info) {
        MedicationRemindDetailsBean instantMessengerBean = JSON.parseObject(info, MedicationRemindDetailsBean.class);
        // Only the success callback is handled here; a null parse result publishes nothing, so
        // observers keep whatever they last received.
        if (instantMessengerBean != null) {
          medicationRemindSourceLiveData.setSource(createLiveData(instantMessengerBean));
        }
      }
    });
  }

  public SingleSourceLiveData<MedicationRemindDetailsBean> getMedicationRemindObservable() {
    return medicationRemindSourceLiveData;
  }
  //==================即时通信=======================================

  public SingleSourceLiveData<InstantMessengerBean> getInstantMessengerSourceLiveData() {
    return instantMessengerSourceLiveData;
  }

  public void getInstantMessenger(String msgId) {
    MainHttpUtil.instantMessageInfo(msgId, new HttpCallback() {
      @Override
      public void onSuccess(int code, String msg, String info) {
        InstantMessengerBean instantMessengerBean = JSON.parseObject(info, InstantMessengerBean.class);
        if (instantMessengerBean != null) {
          instantMessengerSourceLiveData.setSource(createLiveData(instantMessengerBean));
        }
      }
    });
  }


  /**
   * Returns a MutableLiveData that already holds data, so the source given to setSource carries
   * the value without a later setValue call.
   */
  public <T> LiveData<T> createLiveData(T data) {
    return new MutableLiveData<>(data);
  }
}
