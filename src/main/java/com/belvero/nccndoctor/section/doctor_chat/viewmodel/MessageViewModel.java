/*
 * Relays chat events through LiveDataBus. setMessageChange posts each event on the channel named
 * by its event field, and getMessageChange returns the same bus so observers can pick the channel
 * they need.
 */
package com.belvero.nccndoctor.section.doctor_chat.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.hyphenate.easeui.model.EaseEvent;

public class MessageViewModel extends AndroidViewModel {

    private LiveDataBus messageObservable;

    public MessageViewModel(Application application) {
        super(application);
        messageObservable = LiveDataBus.get();
    }

    public void setMessageChange(EaseEvent messageChange) {
        messageObservable.with(messageChange.event).postValue(messageChange);
    }

    public LiveDataBus getMessageChange() {
        return messageObservable;
    }
}
