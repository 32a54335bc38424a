/*
 * Gives the splash screen the repository's loadAllInfoFromHX result as a Boolean resource; the
 * repository is created along with the view model.
 */
package com.belvero.nccndoctor.section.doctor_login.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.belvero.nccndoctor.common.net.Resource;
import com.belvero.nccndoctor.common.repositories.EMClientRepository;

public class SplashViewModel extends AndroidViewModel {
    private EMClientRepository mRepository;

    public SplashViewModel(@NonNull Application application) {
        super(application);
        mRepository = new EMClientRepository();
    }

    /**
     * Nothing is cached here, so each call goes to the repository again.
     */
    public LiveData<Resource<Boolean>> getLoginData() {
        return mRepository.loadAllInfoFromHX();
    }
}
