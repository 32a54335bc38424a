/*
 * Exposes conference member lookups to the UI. getConferenceMembers asks the repository for a
 * LiveData result and plugs it into one long-lived observable, which getConferenceInvite returns.
 * Observers can subscribe through getConferenceInvite once, and each later lookup swaps in a new
 * source without them subscribing again.
 */
package com.belvero.nccndoctor.section.doctor_chat.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.belvero.nccndoctor.common.net.Resource;
import com.belvero.nccndoctor.common.repositories.EMConferenceManagerRepository;
import com.belvero.nccndoctor.section.doctor_chat.model.KV;
import com.hyphenate.easeui.livedatas.SingleSourceLiveData;

import java.util.List;

public class ConferenceInviteViewModel extends AndroidViewModel {
    EMConferenceManagerRepository repository;

    /**
     * Created once in the constructor and never reassigned, so getConferenceInvite always hands
     * out the same LiveData object.
     */
    private SingleSourceLiveData<Resource<List<KV<String,Integer>>>> conferenceInviteObservable;

    public ConferenceInviteViewModel(Application application) {
        super(application);
        repository = new EMConferenceManagerRepository();
        conferenceInviteObservable = new SingleSourceLiveData<>();
    }

    public void getConferenceMembers(String confId,String[] members) {
        conferenceInviteObservable.setSource(repository.getConferenceMembers(confId,members));
    }

    public LiveData<Resource<List<KV<String,Integer>>>> getConferenceInvite() {
        return conferenceInviteObservable;
    }
}
