/*
 * Holds one patient record for the doctor side, with nearly every field kept as a String, and
 * passes it between Android components through Parcelable. The Parcel constructor and
 * writeToParcel must handle the fields in the same order, ending with the label list, so CREATOR
 * can rebuild an equal object from a parcel. Several getters supply a default when the value is
 * read rather than when it is written: some test for null or empty, others only for null, and
 * getPatientLabel creates and keeps an empty list. Setters store values as given, so a parcel
 * carries the raw values, not the defaults.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belvero.nccndoctor.section.doctor_home.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

public class PatientsBean implements Parcelable {
    /**
     * Index value exposed through both getIndex and getSuspensionTag, so setIndex changes what
     * both return.
     */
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
    private String patientId;
    private String patName;
    private String hxGroupId;
    /**
     * The four flags below hold "1" for yes; their getters turn only a null value into "0", so an
     * empty string is returned unchanged.
     */
    private String isTeam;//是否团队患者 1是
    private String next;//是否需复诊 1是
    private String care;//是否关注 1是
    private String leak;//是否有遗漏随访 1是
    private String planText;//随访计划，逗号分隔
    private String level;//即时通讯会员等级 1高级
    private String payTime;
    private String endDate;
    private String newEndDate;
    private List<LabelBean> patientLabel;

    public PatientsBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * inserting or moving a field in one method but not the other shifts every later value into
     * the wrong field.
     */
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
        patientId = in.readString();
        patName = in.readString();
        hxGroupId = in.readString();
        isTeam = in.readString();
        next = in.readString();
        care = in.readString();
        leak = in.readString();
        planText = in.readString();
        level = in.readString();
        payTime = in.readString();
        endDate = in.readString();
        newEndDate = in.readString();
        // The list is read last because it is written last; if null was written, this yields null,
        // and getPatientLabel later swaps in an empty list.
        patientLabel = in.createTypedArrayList(LabelBean.CREATOR);
    }

    public String getIndex() {
        return mIndex;
    }

    public void setIndex(String Index) {
        this.mIndex = Index;
    }

    /**
     * Returns the raw mIndex, identical to getIndex, including null when no index was set.
     */
    public String getSuspensionTag() {
        return mIndex;
    }


    /**
     * Always true, so every item reports that its tag should be shown, whether or not mIndex is
     * set.
     */
    public boolean isShowSuspension() {
        return true;
    }

    /**
     * Both null and "" come back as "", so callers can concatenate or compare without a null
     * check; getTumName follows the same rule.
     */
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

    /**
     * A null or empty age becomes "0"; any other text, even non-numeric, is returned as stored, so
     * parsing it as a number is left to the caller.
     */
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

    /**
     * Null or empty content yields a fixed Chinese placeholder saying there are no more
     * communication records, so the returned text is never empty.
     */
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


    /**
     * Parcelable factory: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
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

    /**
     * Returns 0, reporting no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the stored field values, not the getter defaults, so a null date or age stays null
     * after the round trip and is only defaulted when read through its getter.
     */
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
        dest.writeString(patientId);
        dest.writeString(patName);
        dest.writeString(hxGroupId);
        dest.writeString(isTeam);
        dest.writeString(next);
        dest.writeString(care);
        dest.writeString(leak);
        dest.writeString(planText);
        dest.writeString(level);
        dest.writeString(payTime);
        dest.writeString(endDate);
        dest.writeString(newEndDate);
        // Written with writeTypedList so the Parcel constructor can rebuild it through
        // createTypedArrayList and LabelBean.CREATOR; this must remain the final write.
        dest.writeTypedList(patientLabel);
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

    /**
     * When the account is null or empty, a fixed fallback account string is returned instead, so
     * callers always receive a non-empty value.
     */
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

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getHxGroupId() {
        return hxGroupId;
    }

    public void setHxGroupId(String hxGroupId) {
        this.hxGroupId = hxGroupId;
    }

    /**
     * Unlike getAge or getDate, only null is defaulted to "0"; an empty string passes through.
     * getNext, getCare and getLeak follow the same rule.
     */
    public String getIsTeam() {
        return isTeam == null ? "0" : isTeam;
    }

    public void setIsTeam(String isTeam) {
        this.isTeam = isTeam;
    }

    public String getNext() {
        return next == null ? "0" : next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getCare() {
        return care == null ? "0" : care;
    }

    public void setCare(String care) {
        this.care = care;
    }

    public String getLeak() {
        return leak == null ? "0" : leak;
    }

    public void setLeak(String leak) {
        this.leak = leak;
    }

    public String getPlanText() {
        return planText;
    }

    public void setPlanText(String planText) {
        this.planText = planText;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getNewEndDate() {
        return newEndDate;
    }

    public void setNewEndDate(String newEndDate) {
        this.newEndDate = newEndDate;
    }

    /**
     * Lazily creates the list and stores it in the field, so the returned list is never null and
     * items added to it stay on this bean, including through writeToParcel.
     */
    public List<LabelBean> getPatientLabel() {
        if (patientLabel == null) {
            patientLabel = new ArrayList<>();
        }
        return patientLabel;
    }

    /**
     * Stores the caller's list reference as is; a null here is replaced by a new empty list on the
     * next getPatientLabel call.
     */
    public void setPatientLabel(List<LabelBean> patientLabel) {
        this.patientLabel = patientLabel;
    }
}
