/*
 * Login view model: each login call asks the repository for a LiveData of the login result and
 * relays its values into one long-lived mediator. The login screen observes that mediator through
 * getLoginObservable, so it keeps a single subscription across repeated login attempts.
 */
package com.belvero.nccndoctor.section.doctor_login.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.belvero.nccndoctor.common.net.Resource;
import com.belvero.nccndoctor.common.repositories.EMClientRepository;
import com.hyphenate.easeui.domain.EaseUser;

public class LoginFragmentViewModel extends AndroidViewModel {
    private EMClientRepository mRepository;
    private MediatorLiveData<Resource<EaseUser>> loginObservable;

    public LoginFragmentViewModel(@NonNull Application application) {
        super(application);
        mRepository = new EMClientRepository();
        loginObservable = new MediatorLiveData<>();
    }

    public void login(String username, String pwd, boolean remember) {
        LiveData<Resource<EaseUser>> source = mRepository.loginToServer(username, pwd, remember);
        // Sources added by earlier calls are not removed here, so the mediator keeps relaying
        // whatever they emit. It relays only while it has an active observer.
        loginObservable.addSource(source, newVar -> loginObservable.setValue(newVar));
    }

    public LiveData<Resource<EaseUser>> getLoginObservable() {
        return loginObservable;
    }

}
