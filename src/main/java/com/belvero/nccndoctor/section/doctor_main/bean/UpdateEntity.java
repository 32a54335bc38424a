/*
 * Holds androidVersion and androidExplain strings and an int nccnVersion, each with a plain getter
 * and setter.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class UpdateEntity {
    /**
     * Text, so comparing versions needs parsing by the caller.
     */
    private String androidVersion;
    private String androidExplain;
    /**
     * An int, unlike androidVersion, so it compares numerically and defaults to 0.
     */
    private int nccnVersion;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getAndroidExplain() {
        return androidExplain;
    }

    public void setAndroidExplain(String androidExplain) {
        this.androidExplain = androidExplain;
    }

    public int getNccnVersion() {
        return nccnVersion;
    }

    public void setNccnVersion(int nccnVersion) {
        this.nccnVersion = nccnVersion;
    }
}
