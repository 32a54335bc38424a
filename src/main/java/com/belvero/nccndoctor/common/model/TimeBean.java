/*
 * Pairs an Integer textId with a selection flag and an optional String typeId, all mutable through
 * setters.
 */
package com.belvero.nccndoctor.common.model;

public class TimeBean {
    Integer textId;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    String typeId;
    public TimeBean(Integer textId, boolean isChoose, String typeId) {
        this.textId = textId;
        this.typeId = typeId;
        this.isChoose = isChoose;
    }
    /**
     * The two-argument form leaves typeId null, so getTypeId returns null until setTypeId is
     * called.
     */
    public TimeBean(Integer textId, boolean isChoose) {
        this.textId = textId;
        this.isChoose = isChoose;
    }

    public Integer getTextId() {
        return textId;
    }

    public void setTextId(Integer textId) {
        this.textId = textId;
    }

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * The accessors are named setChoose and isChoose, while the backing field is isChoose.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    private boolean isChoose;
}
