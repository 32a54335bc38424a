/*
 * Filter label carrying an id and a display name. It is Parcelable so it can be passed between
 * Android components.
 */
package com.belvero.nccndoctor.section.doctor_home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 标签用于筛选
 */
public class LabelBean implements Parcelable {

    /**
     * Not written to the parcel, so a label rebuilt through CREATOR always starts unselected.
     */
    boolean isSelect = false; //客户端字段

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public static Parcelable.Creator<LabelBean> CREATOR = new Parcelable.Creator<LabelBean>() {
        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }

        @Override
        public LabelBean createFromParcel(Parcel parcel) {
            return new LabelBean(parcel);
        }
    };
    String id;
    String labelName;

    public LabelBean() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them, id then labelName. Changing one
     * order without the other would swap the two values.
     */
    public LabelBean(Parcel parcel) {
        id = parcel.readString();
        labelName = parcel.readString();

    }

    public LabelBean(String id, String labelName) {
        this.id = id;
        this.labelName = labelName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int extraFlags) {
        // The write order here must match the reading constructor. isSelect is left out on purpose
        // because it is client-side state.
        parcel.writeString(id);
        parcel.writeString(labelName);

    }

}
