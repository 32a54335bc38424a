/*
 * Holds one doctor record: its display fields, hospital and department data, fees, contact and
 * chat accounts, and two dates, nearly all as plain strings, so no number is parsed or checked
 * here. It also lets the record travel between Android components as a Parcelable. The Parcel
 * constructor reads the fields back in exactly the order that writeToParcel writes them: 22
 * strings, one string list and two booleans. Every field is included, so any field added to one
 * method must be added at the same spot in the other, or every later read gets the wrong value.
 */
package com.belvero.nccndoctor.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class DoctorBean implements Parcelable {
    /**
     * Android needs this static CREATOR to rebuild the object from a Parcel. It hands the Parcel
     * to the protected constructor, which does all the reading.
     */
    public static final Creator<DoctorBean> CREATOR = new Creator<DoctorBean>() {
        @Override
        public DoctorBean createFromParcel(Parcel in) {
            return new DoctorBean(in);
        }

        @Override
        public DoctorBean[] newArray(int size) {
            // Returns an array of the given size with every slot null; the framework fills it
            // later.
            return new DoctorBean[size];
        }
    };
    private String heat;
    private String hosptailName;
    private String percentage;
    private String name;
    private String header;
    private String id;
    private String doctorId;

    public String getDoctorId() {

        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    private String position;

    /**
     * The goods list and the single good string are separate fields, and nothing here keeps them
     * in sync.
     */
    public List<String> getGoods() {
        return goods;
    }

    private String good;
    private String hosptailId;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    private String departmentName;

    public String getHosptailId() {
        return hosptailId;
    }

    public void setHosptailId(String hosptailId) {
        this.hosptailId = hosptailId;
    }


    private String remark;
    private String hxAccount;
    private String phone;
    private String hosRemark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHxAccount() {
        return hxAccount;
    }

    public void setHxAccount(String hxAccount) {
        this.hxAccount = hxAccount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHosRemark() {
        // TextUtils.isEmpty is true for both null and "", so either case returns the fixed
        // placeholder text. Callers never see null here, but writeToParcel writes the raw field,
        // so the placeholder is never stored.
        if (TextUtils.isEmpty(hosRemark)) {
            return "暂未设置";
        }
        return hosRemark;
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

    private String consentState;// 授权状态
    private String price;
    private String hosName, num;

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

    /**
     * Unlike most of the record, this flag and isChoose are booleans, and they go into the Parcel
     * as one byte each.
     */
    private boolean isMySelf;
    private List<String> goods;


    public boolean isMySelf() {
        return isMySelf;
    }

    public void setMySelf(boolean mySelf) {
        isMySelf = mySelf;
    }

    /**
     * Keeps the caller's list reference as given; later changes to that list show through
     * getGoods.
     */
    public void setGoods(List<String> goods) {
        this.goods = goods;
    }

    private String customerFee;// 客服费用比例

    public String getCustomerFee() {
        return customerFee;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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

    /**
     * No-argument constructor: every field starts null or false until its setter is called.
     */
    public DoctorBean() {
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

    /**
     * isChoose is kept and parceled like the other fields, so it survives a Parcel round trip.
     */
    private boolean isChoose;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Reads must follow the exact order of writeToParcel. Parcel fields carry no names, so a swap
     * here would silently put, for example, the hospital name into percentage.
     */
    protected DoctorBean(Parcel in) {
        heat = in.readString();
        hosptailName = in.readString();
        percentage = in.readString();
        name = in.readString();
        header = in.readString();
        id = in.readString();
        doctorId = in.readString();
        position = in.readString();
        good = in.readString();
        hosptailId = in.readString();
        // Reads back the list written by writeStringList. A null list written on one side comes
        // back as null, not as an empty list.
        goods = in.createStringArrayList();
        // Any nonzero byte means true. The writer only ever writes 1 or 0.
        isMySelf = in.readByte() != 0;
        customerFee = in.readString();
        consentState = in.readString();
        price = in.readString();
        hosName = in.readString();
        hosRemark = in.readString();
        phone = in.readString();
        num = in.readString();
        departmentName = in.readString();
        remark = in.readString();
        hxAccount = in.readString();
        date = in.readString();
        createDate = in.readString();
        isChoose = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(heat);
        dest.writeString(hosptailName);
        dest.writeString(percentage);
        dest.writeString(name);
        dest.writeString(header);
        dest.writeString(id);
        dest.writeString(doctorId);
        dest.writeString(position);
        dest.writeString(good);
        dest.writeString(hosptailId);
        dest.writeStringList(goods);
        // Booleans are written as bytes, 1 for true and 0 for false, because the reader decodes
        // them with readByte.
        dest.writeByte((byte) (isMySelf ? 1 : 0));
        dest.writeString(customerFee);
        dest.writeString(consentState);
        dest.writeString(price);
        dest.writeString(hosName);
        dest.writeString(hosRemark);
        dest.writeString(phone);
        dest.writeString(num);
        dest.writeString(departmentName);
        dest.writeString(remark);
        dest.writeString(hxAccount);
        // date and createDate are written last among the strings, just before isChoose, matching
        // the reads near the end of the constructor.
        dest.writeString(date);
        dest.writeString(createDate);
        dest.writeByte((byte) (isChoose ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero means the object holds no file descriptors or other special Parcel content.
        return 0;
    }

    /**
     * date and createDate are stored as plain strings, so any date format is kept as given.
     */
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Though declared at the end of the class, createDate is still part of the Parcel, read and
     * written second to last.
     */
    private String createDate;
}
