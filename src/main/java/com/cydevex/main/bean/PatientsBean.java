package com.cydevex.main.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cydevex.main.utils.suspension.ISuspensionInterface;

public class PatientsBean implements ISuspensionInterface, Parcelable {
    private String mIndex;
    private String date;//记录时间
    private String tumorId;//具体肿瘤Id
    private String month;//月份
    private String sex;//性别
    private String letter;//姓、英文、拼音 名
    private String name;//名、中文
    private String header;//头像
    private String tumName;//肿瘤名字
    private String id;//人id
    private String age;
    private String wait;//待审核状态
    private String tumor;//记录内容
    private String hxAccount;//聊天账号
    private String status;
    private String creName;
    private String conId;
    private String stageName;//肿瘤期数
    private String content;
    private String unionid;

    public PatientsBean() {
    }

    protected PatientsBean(Parcel in) {
        mIndex = in.readString();
        date = in.readString();
        tumorId = in.readString();
        month = in.readString();
        sex = in.readString();
        letter = in.readString();
        name = in.readString();
        header = in.readString();
        tumName = in.readString();
        id = in.readString();
        age = in.readString();
        wait = in.readString();
        tumor = in.readString();
        hxAccount = in.readString();
        status = in.readString();
        creName = in.readString();
        conId = in.readString();
        stageName = in.readString();
        content = in.readString();
        unionid = in.readString();
    }

    public String getIndex() {
        return mIndex;
    }

    public void setIndex(String Index) {
        this.mIndex = Index;
    }

    @Override
    public String getSuspensionTag() {
        return mIndex;
    }


    @Override
    public boolean isShowSuspension() {
        return true;
    }

    public String getDate() {
        if (TextUtils.isEmpty(date)) {
            return "";
        } else {
            return date;
        }

    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWait() {
        return wait;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }

    public String getTumor() {
        return tumor;
    }

    public void setTumor(String tumor) {
        this.tumor = tumor;
    }

    public String getTumorId() {
        return tumorId;
    }

    public void setTumorId(String tumorId) {
        this.tumorId = tumorId;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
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

    public String getTumName() {
        if (TextUtils.isEmpty(tumName)) {
            return "";
        } else {
            return tumName;
        }

    }

    public void setTumName(String tumName) {
        this.tumName = tumName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAge() {
        if (TextUtils.isEmpty(age)) {
            return "0";
        } else {
            return age;
        }
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getContent() {
        if (TextUtils.isEmpty(content)) {
            return "暂无更多沟通记录";
        } else {
            return content;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }


    public static final Creator<PatientsBean> CREATOR = new Creator<PatientsBean>() {
        @Override
        public PatientsBean createFromParcel(Parcel in) {
            return new PatientsBean(in);
        }

        @Override
        public PatientsBean[] newArray(int size) {
            return new PatientsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIndex);
        dest.writeString(date);
        dest.writeString(tumorId);
        dest.writeString(month);
        dest.writeString(sex);
        dest.writeString(letter);
        dest.writeString(name);
        dest.writeString(header);
        dest.writeString(tumName);
        dest.writeString(id);
        dest.writeString(age);
        dest.writeString(wait);
        dest.writeString(tumor);
        dest.writeString(hxAccount);
        dest.writeString(status);
        dest.writeString(creName);
        dest.writeString(conId);
        dest.writeString(stageName);
        dest.writeString(content);
        dest.writeString(unionid);
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getConId() {
        return conId;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public String getCreName() {
        return creName;
    }

    public void setCreName(String creName) {
        this.creName = creName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHxAccount() {
        if (TextUtils.isEmpty(hxAccount)) {
            return "10000000000_1";
        } else {
            return hxAccount;
        }
    }

    public void setHxAccount(String hxAccount) {
        this.hxAccount = hxAccount;
    }
}
