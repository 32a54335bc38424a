/*
 * Carries one doctor's profile data as strings, a flag and a list, and can be passed between
 * Android components as a Parcelable. A Parcel has no field names, so writeToParcel and the Parcel
 * constructor must visit the fields in the same order with matching types. CREATOR is the entry
 * point the platform uses to rebuild it. Getters return fields as stored, except the hospital
 * remark, which falls back to placeholder text.
 */
package com.cydevex.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class DoctorBean implements Parcelable {

    private String heat;
    private String hosptailName;
    private String percentage;
    private String name;
    private String header;
    private String id;
    private String position;
    private String good;
    private List<String> goods;
    private boolean isMySelf;
    private String customerFee;
    private String consentState;
    private String price;
    private String hosName;
    private String hosRemark;
    private String phone;

    /**
     * Leaves every field null or false, ready to be filled through setters.
     */
    public DoctorBean() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. Adding or reordering a
     * field means changing both methods together, or every later field is read from the wrong
     * slot.
     */
    protected DoctorBean(Parcel in) {
        heat = in.readString();
        hosptailName = in.readString();
        percentage = in.readString();
        name = in.readString();
        header = in.readString();
        id = in.readString();
        position = in.readString();
        good = in.readString();
        // Pairs with writeStringList, and a list written as null comes back as null.
        goods = in.createStringArrayList();
        // The flag travels as a byte: 1 for true and 0 for false. Any non-zero byte reads back as
        // true.
        isMySelf = in.readByte() != 0;
        customerFee = in.readString();
        consentState = in.readString();
        price = in.readString();
        hosName = in.readString();
        hosRemark = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(heat);
        dest.writeString(hosptailName);
        dest.writeString(percentage);
        dest.writeString(name);
        dest.writeString(header);
        dest.writeString(id);
        dest.writeString(position);
        dest.writeString(good);
        dest.writeStringList(goods);
        dest.writeByte((byte) (isMySelf ? 1 : 0));
        dest.writeString(customerFee);
        dest.writeString(consentState);
        dest.writeString(price);
        dest.writeString(hosName);
        dest.writeString(hosRemark);
        dest.writeString(phone);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHosRemark() {
        // Null and empty both count as unset, so callers get the fixed placeholder text instead of
        // null or an empty string. writeToParcel uses the raw field, so the placeholder is never
        // written into a parcel.
        if (TextUtils.isEmpty(hosRemark)){
            return "暂未设置";
        }else{
            return hosRemark;
        }
    }

    public void setHosRemark(String hosRemark) {
        this.hosRemark = hosRemark;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getConsentState() {
        return consentState;
    }

    public void setConsentState(String consentState) {
        this.consentState = consentState;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    /**
     * The platform finds this static field by name to rebuild the class from a parcel. newArray
     * only allocates an array of nulls.
     */
    public static final Creator<DoctorBean> CREATOR = new Creator<DoctorBean>() {
        @Override
        public DoctorBean createFromParcel(Parcel in) {
            return new DoctorBean(in);
        }

        @Override
        public DoctorBean[] newArray(int size) {
            return new DoctorBean[size];
        }
    };

    public boolean isMySelf() {
        return isMySelf;
    }

    public void setMySelf(boolean mySelf) {
        isMySelf = mySelf;
    }

    public void setGoods(List<String> goods) {
        this.goods = goods;
    }

    public String getCustomerFee() {
        return customerFee;
    }

    public void setCustomerFee(String customerFee) {
        this.customerFee = customerFee;
    }

    public String getHeat() {
        return heat;
    }

    public void setHeat(String heat) {
        this.heat = heat;
    }

    public String getHosptailName() {
        return hosptailName;
    }

    public void setHosptailName(String hosptailName) {
        this.hosptailName = hosptailName;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }
}
