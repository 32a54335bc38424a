/*
 * Parcelable holder for a tumor type entry: id, name, two image strings, an index string and a
 * choose flag for selection state.
 */
package com.belvero.nccndoctor.common.model;

import android.os.Parcel;
import android.os.Parcelable;

// 肿瘤（病种）
public class TumorBean implements Parcelable {
    private String id;
    private String name;
    private String img;
    private String imgPro;
    private String index;
    private boolean choose;

    public TumorBean() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, or values land in the
     * wrong fields.
     */
    protected TumorBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        img = in.readString();
        imgPro = in.readString();
        index = in.readString();
        // The boolean travels as a byte: 1 for true, 0 for false, and any non-zero byte reads back
        // as true.
        choose = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract so that Intents and Bundles can rebuild instances and
     * arrays.
     */
    public static final Creator<TumorBean> CREATOR = new Creator<TumorBean>() {
        @Override
        public TumorBean createFromParcel(Parcel in) {
            return new TumorBean(in);
        }

        @Override
        public TumorBean[] newArray(int size) {
            return new TumorBean[size];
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
        dest.writeString(img);
        dest.writeString(imgPro);
        dest.writeString(index);
        dest.writeByte((byte) (choose ? 1 : 0));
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgPro() {
        return imgPro;
    }

    public void setImgPro(String imgPro) {
        this.imgPro = imgPro;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
