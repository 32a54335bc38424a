/*
 * Holds the login page's next destination as an integer. setPageSelect writes it, and
 * getPageSelect reads it back as read-only LiveData.
 */
package com.belvero.nccndoctor.section.doctor_login.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.hyphenate.easeui.livedatas.SingleSourceLiveData;

/**
 * 登录页的去向：1 登录成功，2 暂不登录直接进入主页
 */
public class LoginViewModel extends AndroidViewModel {
    private SingleSourceLiveData<Integer> pageObservable = new SingleSourceLiveData<>();

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Integer> getPageSelect() {
        return pageObservable;
    }

    public void setPageSelect(int page) {
        // setValue has to be called on the main thread. Active observers of getPageSelect receive
        // the new page number.
        pageObservable.setValue(page);
    }
}
