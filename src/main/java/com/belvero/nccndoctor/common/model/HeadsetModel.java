/*
 * Holds two independent boolean flags, headset and microphone, both set by the constructor and
 * afterwards read or changed separately; the fields are package-private.
 */
package com.belvero.nccndoctor.common.model;

public class HeadsetModel {
    public HeadsetModel(boolean headset, boolean microphone) {
        this.headset = headset;
        this.microphone = microphone;
    }

    boolean headset;

    public boolean isMicrophone() {
        return microphone;
    }

    public void setMicrophone(boolean microphone) {
        this.microphone = microphone;
    }

    boolean microphone;
    public boolean isHeadset() {
        return headset;
    }

    public void setHeadset(boolean headset) {
        this.headset = headset;
    }
}
