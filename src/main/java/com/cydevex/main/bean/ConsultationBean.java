/*
 * Carries one consultation order between screens as a Parcelable: patient and doctor details,
 * times, price, status and the list of invited doctors. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two must always change together. All scalar fields are Strings; only getDateTime
 * substitutes a placeholder for missing data.
 */
package com.cydevex.main.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cydevex.common.bean.DoctorBean;

import java.util.List;

/**
 * 会诊订单
 */
public class ConsultationBean implements Parcelable {
    private String dateTime;//会诊时间
    private String docHeader;//主治医生头像
    private String patName;//患者姓名
    private String type;//会诊类型
    private String docName;//主治医生
    private String price;//价格
    private String id;//订单id
    private String patHeader;//患者头像
    private String createDate;//创建时间
    private String status;//会诊状态
    private String hosName;//医院名称
    /**
     * Stored as DoctorBean objects so the list can be written with writeTypedList and rebuilt with
     * DoctorBean.CREATOR.
     */
    private List<DoctorBean> invs;//会诊邀约医生信息
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String age;//病人年龄
    private String patId;//病人id
    private String sex;//病人性别
    private String unionid;//会诊unionid

    /**
     * Required by Parcelable: Android uses this static field to rebuild ConsultationBean objects
     * and arrays when unparceling.
     */
    public static final Creator<ConsultationBean> CREATOR = new Creator<ConsultationBean>() {
        @Override
        public ConsultationBean createFromParcel(Parcel in) {
            return new ConsultationBean(in);
        }

        @Override
        public ConsultationBean[] newArray(int size) {
            return new ConsultationBean[size];
        }
    };

    /**
     * Empty constructor for code that fills the bean through setters.
     */
    public ConsultationBean() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel; swapping two
     * readString calls would silently swap those fields, and moving the invs read would misalign
     * every later field.
     */
    protected ConsultationBean(Parcel in) {
        dateTime = in.readString();
        docHeader = in.readString();
        patName = in.readString();
        type = in.readString();
        docName = in.readString();
        price = in.readString();
        id = in.readString();
        patHeader = in.readString();
        createDate = in.readString();
        status = in.readString();
        hosName = in.readString();
        // Returns null when a null list was written, since writeTypedList records a null list as a
        // length of -1.
        invs = in.createTypedArrayList(DoctorBean.CREATOR);
        startTime = in.readString();
        endTime = in.readString();
        age = in.readString();
        patId = in.readString();
        sex = in.readString();
        unionid = in.readString();
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    /**
     * Returns "--" when the stored time is null or empty, so a display never shows a blank; the
     * setter still stores whatever is passed, including null.
     */
    public String getDateTime() {
        return TextUtils.isEmpty(dateTime) ? "--" : dateTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDocHeader() {
        return docHeader;
    }

    public void setDocHeader(String docHeader) {
        this.docHeader = docHeader;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatHeader() {
        return patHeader;
    }

    public void setPatHeader(String patHeader) {
        this.patHeader = patHeader;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DoctorBean> getInvs() {
        return invs;
    }

    public void setInvs(List<DoctorBean> invs) {
        this.invs = invs;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dateTime);
        dest.writeString(docHeader);
        dest.writeString(patName);
        dest.writeString(type);
        dest.writeString(docName);
        dest.writeString(price);
        dest.writeString(id);
        dest.writeString(patHeader);
        dest.writeString(createDate);
        dest.writeString(status);
        dest.writeString(hosName);
        dest.writeTypedList(invs);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(age);
        dest.writeString(patId);
        dest.writeString(sex);
        dest.writeString(unionid);
    }



}
