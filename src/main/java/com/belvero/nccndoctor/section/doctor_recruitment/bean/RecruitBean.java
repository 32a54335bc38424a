/*
 * Holds one recruitment project as sixteen String fields and lets it travel between Android
 * components as a Parcelable. Getters return fields as stored, except getExclusionNormal and
 * getProjectNo, which turn null or empty into "". The Parcel constructor and writeToParcel must
 * read and write the fields in exactly the same order, because a Parcel stores values by position,
 * not by name.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class RecruitBean implements Parcelable {
    private String entryPoints;
    private String exclusionNormal;
    private String normal;
    private String indications;
    private String tumorName;
    private String projectNo;
    private String manager;
    private String endDate;
    private String caption;
    private String id;
    private String projectName;
    private String drugType;
    private String isStar;
    private String projectId;
    private String img;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    public String getExclusionNormal() {
        // TextUtils.isEmpty is true for both null and "", so this getter never returns null,
        // unlike most other getters here.
        if (TextUtils.isEmpty(exclusionNormal)) {
            return "";
        }
        return exclusionNormal;
    }

    public void setExclusionNormal(String exclusionNormal) {
        this.exclusionNormal = exclusionNormal;
    }

    public String getEntryPoints() {
        return entryPoints;
    }

    public void setEntryPoints(String entryPoints) {
        this.entryPoints = entryPoints;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getIndications() {
        return indications;
    }

    public void setIndications(String indications) {
        this.indications = indications;
    }

    public String getTumorName() {
        return tumorName;
    }

    public void setTumorName(String tumorName) {
        this.tumorName = tumorName;
    }

    public String getProjectNo() {
        if (TextUtils.isEmpty(projectNo)) {
            return "";
        }
        return projectNo;
    }

    public void setProjectNo(String projectNo) {
        this.projectNo = projectNo;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getDrugType() {
        return drugType;
    }

    public void setDrugType(String drugType) {
        this.drugType = drugType;
    }

    public String getIsStar() {
        return isStar;
    }

    public void setIsStar(String isStar) {
        this.isStar = isStar;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
/**
 * No-argument constructor for building an instance through the setters.
 */
public RecruitBean(){}
    /**
     * Reads the sixteen strings in the order writeToParcel writes them. That order is not
     * declaration order: img comes after drugType and before isStar, and type comes last. A new
     * field must be added at the same place in both methods, or later fields receive each other's
     * values.
     */
    protected RecruitBean(Parcel in) {
        entryPoints = in.readString();
        exclusionNormal = in.readString();
        normal = in.readString();
        indications = in.readString();
        tumorName = in.readString();
        projectNo = in.readString();
        manager = in.readString();
        endDate = in.readString();
        caption = in.readString();
        id = in.readString();
        projectName = in.readString();
        drugType = in.readString();
        img = in.readString();
        isStar = in.readString();
        projectId = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. A field written as null is read back
        // as null by readString, so null values survive the round trip.
        dest.writeString(entryPoints);
        dest.writeString(exclusionNormal);
        dest.writeString(normal);
        dest.writeString(indications);
        dest.writeString(tumorName);
        dest.writeString(projectNo);
        dest.writeString(manager);
        dest.writeString(endDate);
        dest.writeString(caption);
        dest.writeString(id);
        dest.writeString(projectName);
        dest.writeString(drugType);
        dest.writeString(img);
        dest.writeString(isStar);
        dest.writeString(projectId);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild instances. createFromParcel
     * delegates to the protected constructor, and newArray supplies typed arrays for Parcel array
     * reads.
     */
    public static final Creator<RecruitBean> CREATOR = new Creator<RecruitBean>() {
        @Override
        public RecruitBean createFromParcel(Parcel in) {
            return new RecruitBean(in);
        }

        @Override
        public RecruitBean[] newArray(int size) {
            return new RecruitBean[size];
        }
    };
}
