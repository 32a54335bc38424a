/*
 * Holds one user's profile, identity-document and account fields and moves them between Android
 * components as a Parcelable. Nullable Integer fields cross the parcel as a presence byte,
 * followed by the int only when present, so null survives the round trip. String fields are
 * written directly. writeToParcel and the Parcel constructor share one fixed field order that
 * differs from the declaration order. Several getters replace null or empty values with defaults,
 * but the parcel always carries the raw fields.
 */
package com.cydevex.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Integer rather than int fields let an unset value be told apart from 0. Only getCertification
 * maps that null to a number.
 */
public class UserBean implements Parcelable {
    private Integer certification;//是否认证
    private String city;//城市code
    private String county;//县(区)code
    private String header;//用户头像
    private String hospitalName;//所属医院名称
    private String hosptail;//所属医院id
    private String id;//id
    private String idCardPositive;//身份证正面
    private String idCardReverse;//身份证反面
    private String licenseNumber;//执业证号
    private String licensedPositive;//执业证正面照片
    private String licensedReverse;//执业证反面照片
    private String money;//总金额
    private Integer next;//是否下一步
    private Integer patientNumber;//服务人次
    private String phone;//手机号
    private String position;//职务
    private Integer prescriptionNumber;//服务处方数
    private String province;//省code


    private String realName;//真实姓名
    private String provinceName;//显示省名称
    private String cityName;//显示城市名称
    private String countyName;//显示县(区)名称
    private String department;//所属科室id
    private String departmentName;//所属科室名称
    private String openid;//微信唯一id

    private String hxAccount;//环信账号
    private String hxPassword;//环信密码
    private Integer isExamine;//是否审核
    private Integer isCa;//是否已认证ca证书
    private String home;//主页图

    /**
     * Leaves every field null. Getters with fallbacks still return their defaults on such an
     * object.
     */
    public UserBean() {
    }

    public Integer getIsExamine() {
        return isExamine;
    }

    public void setIsExamine(Integer isExamine) {
        this.isExamine = isExamine;
    }

    public void setHome(String home) {
        this.home = home;
    }

    /**
     * Returns null when unset, like getIsExamine, with no fallback.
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

    /**
     * The read order here must match writeToParcel field for field. isExamine comes right after
     * next, home after departmentName, and isCa last, unlike the declaration order. Moving a field
     * in only one method shifts every later read onto the wrong bytes.
     */
    protected UserBean(Parcel in) {
        // A 0 marker means the writer saw null and wrote no int, so nothing more is read for this
        // field. Any other marker is followed by the int itself. Example: certification 2 is
        // written as byte 1 then int 2, and is read back as 2.
        if (in.readByte() == 0) {
            certification = null;
        } else {
            certification = in.readInt();
        }
        city = in.readString();
        county = in.readString();
        header = in.readString();
        hospitalName = in.readString();
        hosptail = in.readString();
        id = in.readString();
        idCardPositive = in.readString();
        idCardReverse = in.readString();
        licenseNumber = in.readString();
        licensedPositive = in.readString();
        licensedReverse = in.readString();
        money = in.readString();
        if (in.readByte() == 0) {
            next = null;
        } else {
            next = in.readInt();
        }
        if (in.readByte() == 0) {
            isExamine = null;
        } else {
            isExamine = in.readInt();
        }
        if (in.readByte() == 0) {
            patientNumber = null;
        } else {
            patientNumber = in.readInt();
        }
        phone = in.readString();
        position = in.readString();
        if (in.readByte() == 0) {
            prescriptionNumber = null;
        } else {
            prescriptionNumber = in.readInt();
        }
        province = in.readString();
        realName = in.readString();
        provinceName = in.readString();
        cityName = in.readString();
        countyName = in.readString();
        department = in.readString();
        departmentName = in.readString();
        home = in.readString();
        openid = in.readString();
        hxAccount = in.readString();
        hxPassword = in.readString();
        // isCa is the last value in the parcel, so a new field can be appended after it in both
        // methods without moving the others.
        if (in.readByte() == 0) {
            isCa = null;
        } else {
            isCa = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor's marker: byte 0 alone for null, or byte 1 then the int. The
        // Integer is unboxed only in the non-null branch.
        if (certification == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(certification);
        }
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(header);
        dest.writeString(hospitalName);
        dest.writeString(hosptail);
        dest.writeString(id);
        dest.writeString(idCardPositive);
        dest.writeString(idCardReverse);
        dest.writeString(licenseNumber);
        dest.writeString(licensedPositive);
        dest.writeString(licensedReverse);
        // Writes the raw field, so an unset money travels as null rather than the "0" that
        // getMoney returns.
        dest.writeString(money);
        if (next == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(next);
        }
        if (isExamine == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isExamine);
        }
        if (patientNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(patientNumber);
        }
        dest.writeString(phone);
        dest.writeString(position);
        if (prescriptionNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(prescriptionNumber);
        }
        dest.writeString(province);
        dest.writeString(realName);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(countyName);
        dest.writeString(department);
        dest.writeString(departmentName);
        // home is written here, between departmentName and openid, to match the read order rather
        // than its declaration position.
        dest.writeString(home);
        dest.writeString(openid);
        dest.writeString(hxAccount);
        dest.writeString(hxPassword);
        if (isCa == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isCa);
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Static field the platform looks up to rebuild UserBean instances. Its methods only delegate
     * to the Parcel constructor or allocate an array of nulls.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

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

    public Integer getCertification() {
        // A missing certification comes back as -1, so the result is never null and can be
        // compared as an int. setCertification(null) restores that state. Example: a parcel whose
        // marker byte was 0 gives getCertification() == -1.
        if (certification==null){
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

    public String getHeader() {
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
     * Returns the value set through setHosptail, which is separate from hospitalName.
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

    public String getLicenseNumber() {
        // Null and empty both return "", so callers can append or compare without a null check,
        // while the field itself keeps null.
        if (TextUtils.isEmpty(licenseNumber)){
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

    public String getMoney() {
        // A missing or empty amount reads as "0". Any other text, even non-numeric, is returned
        // unchanged.
        if (TextUtils.isEmpty(money)){
            return "0";
        }
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Unlike getCertification, this returns null when unset, so unboxing it straight to int throws
     * NullPointerException.
     */
    public Integer getNext() {
        return next;
    }

    public void setNext(Integer next) {
        this.next = next;
    }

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

    public String getRealName() {
        // Same empty-string fallback as getLicenseNumber.
        if (TextUtils.isEmpty(realName)){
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

    public String getDepartment() {
        // Returns "" for a missing department, so the empty string stands for no department.
        // departmentName has no such fallback and may be null.
        if (TextUtils.isEmpty(department)){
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
}
