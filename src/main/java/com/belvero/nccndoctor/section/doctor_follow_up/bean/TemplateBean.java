/*
 * Holds a follow-up plan template's id, name and useNum together with a selected flag. It
 * implements Parcelable so an instance can be passed through an Intent or Bundle. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them: three strings,
 * then one byte.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

import android.os.Parcel;
import android.os.Parcelable;

// 随访计划模板
public class TemplateBean implements Parcelable {
    private String id;
    private String name;
    private String useNum;
    private boolean selected;

    public TemplateBean() {
    }

    protected TemplateBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        useNum = in.readString();
        // The boolean travels as a single byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        selected = in.readByte() != 0;
    }

    /**
     * The Android framework uses CREATOR to rebuild instances and arrays of this class from a
     * Parcel.
     */
    public static final Creator<TemplateBean> CREATOR = new Creator<TemplateBean>() {
        @Override
        public TemplateBean createFromParcel(Parcel in) {
            return new TemplateBean(in);
        }

        @Override
        public TemplateBean[] newArray(int size) {
            return new TemplateBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(useNum);
        // Any change to this write order needs the same change in the Parcel constructor, or the
        // fields will read back shifted.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
