/*
 * Carries a user profile as mutable fields, mostly Strings plus six nullable Integers, and lets it
 * cross Android component boundaries as a Parcelable. writeToParcel emits every field in one fixed
 * sequence, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence, so the two methods share an unwritten layout. Several getters substitute defaults for
 * missing values instead of returning null, while the others return whatever was stored, including
 * null. A fresh instance therefore reports those defaults until setters fill it.
 */
package com.belvero.nccndoctor.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserBean implements Parcelable {
    /**
     * Leaves every field null, so the defaulting getters report 0, -1, "" or "0" as described at
     * each, and the plain getters return null.
     */
    public UserBean() {
    }


    /**
     * certification : 0
     * city : string
     * county : string
     * header : string
     * hospitalName : string
     * hosptail : string
     * id : string
     * idCardPositive : string
     * idCardReverse : string
     * licenseNumber : string
     * licensedPositive : string
     * licensedReverse : string
     * money : string
     * next : 0
     * isExamine : 0
     * patientNumber : 0
     * phone : string
     * position : string
     * prescriptionNumber : 0
     * province : string
     * realName : string
     * provinceName : string
     * cityName : string
     * countyName : string
     * department : string
     * departmentName : string
     * home : string
     * openid : string
     * <p>
     * isCa: 1,//是否绑定Ca证书0否 1是
     */


    private String city;
    private String county;
    private String header;
    private String hospitalName;
    private String hosptail;
    private String id;
    private String idCardPositive;
    private String idCardReverse;
    private String licenseNumber;
    private String licensedPositive;
    private String licensedReverse;
    private String money;
    private Integer next;// 是否是下一场会诊，0否1是
    private Integer isExamine;// 是否及格，0否1是
    private Integer patientNumber;
    private String phone;
    private String position;
    private Integer prescriptionNumber;
    private String province;
    private String realName;
    private String provinceName;
    private String cityName;
    private String countyName;
    private String department;
    private String departmentName;
    private String home;
    /**
     * Declares two String fields in one statement; in the Parcel they follow openid in the order
     * openid, hxAccount, hxPassword.
     */
    private String openid, hxAccount;
    private String hxPassword;
    private Integer isCa;

    /**
     * Maps a missing isExamine to 0 so callers can compare against 0 or 1 without a null check;
     * the stored value stays null, and writeToParcel still writes the null marker for it.
     */
    public Integer getIsExamine() {
        if (isExamine == null) {
            return 0;
        }
        return isExamine;
    }

    public void setIsExamine(Integer isExamine) {
        this.isExamine = isExamine;
    }


    public void setHome(String home) {
        this.home = home;
    }

    /**
     * Unlike isExamine and certification, this returns null when unset, so unboxing the result
     * into an int throws NullPointerException.
     */
    public Integer getIsCa() {
        return isCa;
    }

    public void setIsCa(Integer isCa) {
        this.isCa = isCa;
    }

    public String getHome() {
        return home;
    }

    public String getHxAccount() {
        return hxAccount;
    }

    public void setHxAccount(String hxAccount) {
        this.hxAccount = hxAccount;
    }

    public String getHxPassword() {
        return hxPassword;
    }

    public void setHxPassword(String hxPassword) {
        this.hxPassword = hxPassword;
    }

    /**
     * Declared apart from the other fields, yet it is the first value written to and read from the
     * Parcel.
     */
    private Integer certification;

    /**
     * Returns -1 for a missing value, so callers can tell unset from a stored 0, which is returned
     * as 0.
     */
    public Integer getCertification() {
        if (certification == null) {
            return -1;
        }
        return certification;
    }

    public void setCertification(Integer certification) {
        this.certification = certification;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty String, so callers always get a
     * non-null String; a null header yields "".
     */
    public String getHeader() {
        if (TextUtils.isEmpty(header)) {
            return "";
        }
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * Returns the hosptail field, the same one setHosptail writes; hospitalName is a separate
     * field with its own accessors.
     */
    public String getHospital() {
        return hosptail;
    }

    public void setHosptail(String hosptail) {
        this.hosptail = hosptail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCardPositive() {
        return idCardPositive;
    }

    public void setIdCardPositive(String idCardPositive) {
        this.idCardPositive = idCardPositive;
    }

    public String getIdCardReverse() {
        return idCardReverse;
    }

    public void setIdCardReverse(String idCardReverse) {
        this.idCardReverse = idCardReverse;
    }

    /**
     * Normalizes null or empty to "" like getHeader, so length or equals calls on the result
     * cannot throw NullPointerException.
     */
    public String getLicenseNumber() {
        if (TextUtils.isEmpty(licenseNumber)) {
            return "";
        }
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getLicensedPositive() {
        return licensedPositive;
    }

    public void setLicensedPositive(String licensedPositive) {
        this.licensedPositive = licensedPositive;
    }

    public String getLicensedReverse() {
        return licensedReverse;
    }

    public void setLicensedReverse(String licensedReverse) {
        this.licensedReverse = licensedReverse;
    }

    /**
     * Falls back to the String "0" rather than "", so code parsing the amount as a number gets
     * zero when it is unset; a non-empty value such as "12.50" is returned unparsed and unchecked.
     */
    public String getMoney() {
        if (TextUtils.isEmpty(money)) {
            return "0";
        }
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Returns the raw boxed value, possibly null; among the 0/1 flags only isExamine gets a 0
     * default.
     */
    public Integer getNext() {
        return next;
    }

    public void setNext(Integer next) {
        this.next = next;
    }

    /**
     * patientNumber and prescriptionNumber have no default either, so null reaches the caller when
     * unset.
     */
    public Integer getPatientNumber() {
        return patientNumber;
    }

    public void setPatientNumber(Integer patientNumber) {
        this.patientNumber = patientNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Integer getPrescriptionNumber() {
        return prescriptionNumber;
    }

    public void setPrescriptionNumber(Integer prescriptionNumber) {
        this.prescriptionNumber = prescriptionNumber;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Like getHeader, turns null or empty into "", so display code never receives null.
     */
    public String getRealName() {
        if (TextUtils.isEmpty(realName)) {
            return "";
        }
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    /**
     * Only department is normalized to ""; getDepartmentName may still return null.
     */
    public String getDepartment() {
        if (TextUtils.isEmpty(department)) {
            return "";
        }
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Android's Parcelable contract requires a public static field named CREATOR; the framework
     * calls createFromParcel to rebuild an instance and newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which consumes values in exactly the
            // order writeToParcel produced them.
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    // Nullable Integer fields are stored as a presence byte followed by the value
    protected UserBean(Parcel in) {
        // Reads certification first because writeToParcel writes it first; reading any value out
        // of sequence shifts every later read onto the wrong bytes.
        if (in.readByte() == 0) {
            this.certification = null;
        } else {
            this.certification = in.readInt();
        }
        // Strings need no presence byte because Parcel.writeString and readString carry null
        // themselves, so a null city comes back as null.
        this.city = in.readString();
        this.county = in.readString();
        this.header = in.readString();
        this.hospitalName = in.readString();
        this.hosptail = in.readString();
        this.id = in.readString();
        this.idCardPositive = in.readString();
        this.idCardReverse = in.readString();
        this.licenseNumber = in.readString();
        this.licensedPositive = in.readString();
        this.licensedReverse = in.readString();
        this.money = in.readString();
        // next, isExamine and patientNumber follow money in this order, each with its own presence
        // byte.
        if (in.readByte() == 0) {
            this.next = null;
        } else {
            this.next = in.readInt();
        }
        if (in.readByte() == 0) {
            this.isExamine = null;
        } else {
            this.isExamine = in.readInt();
        }
        if (in.readByte() == 0) {
            this.patientNumber = null;
        } else {
            this.patientNumber = in.readInt();
        }
        this.phone = in.readString();
        this.position = in.readString();
        // prescriptionNumber sits between position and province, matching its place in
        // writeToParcel.
        if (in.readByte() == 0) {
            this.prescriptionNumber = null;
        } else {
            this.prescriptionNumber = in.readInt();
        }
        this.province = in.readString();
        this.realName = in.readString();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.countyName = in.readString();
        this.department = in.readString();
        this.departmentName = in.readString();
        this.home = in.readString();
        this.openid = in.readString();
        this.hxAccount = in.readString();
        this.hxPassword = in.readString();
        // isCa is the last value; any new field must be read here and written in writeToParcel at
        // the same position.
        if (in.readByte() == 0) {
            this.isCa = null;
        } else {
            this.isCa = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, the only content this flag reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: certification 2 writes byte 1 then int 2, while null writes a lone byte 0 and
        // no int, which is why the reader checks the byte before calling readInt.
        if (this.certification == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.certification);
        }
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.header);
        dest.writeString(this.hospitalName);
        dest.writeString(this.hosptail);
        dest.writeString(this.id);
        dest.writeString(this.idCardPositive);
        dest.writeString(this.idCardReverse);
        dest.writeString(this.licenseNumber);
        dest.writeString(this.licensedPositive);
        dest.writeString(this.licensedReverse);
        dest.writeString(this.money);
        // Each Integer is unboxed into writeInt only after its null check, since unboxing null
        // would throw NullPointerException.
        if (this.next == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.next);
        }
        if (this.isExamine == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.isExamine);
        }
        if (this.patientNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.patientNumber);
        }
        dest.writeString(this.phone);
        dest.writeString(this.position);
        if (this.prescriptionNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.prescriptionNumber);
        }
        dest.writeString(this.province);
        dest.writeString(this.realName);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeString(this.countyName);
        dest.writeString(this.department);
        dest.writeString(this.departmentName);
        dest.writeString(this.home);
        dest.writeString(this.openid);
        dest.writeString(this.hxAccount);
        dest.writeString(this.hxPassword);
        // Written last to mirror the constructor's final read; the two methods must stay in
        // lockstep whenever a field is added, removed or reordered.
        if (this.isCa == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.isCa);
        }
    }
}
