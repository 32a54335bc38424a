/*
 * Holds one ward-round record: timing fields, doctor-side fields, invited-party fields, patient
 * fields and a list of nested session entries. Every top-level field is a String, including
 * status, dates, times and age, so no parsing, ordering or validation is done here and readers
 * must interpret the text themselves. The nested list is kept by reference and may be null until
 * set. Each nested entry carries its own id, date, time range, an int status and an hxAccount
 * string.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import java.util.List;

// 云查房详情
public class WardRoundDetailsBean {
    /**
     * This status is text, while CloudLookDTO keeps its own status as an int; the two are separate
     * values and nothing here converts between them.
     */
    private String status;
    private String createDate;
    /**
     * Dates and times are separate strings, so combining startDate with startTime into one moment
     * is left to callers.
     */
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    /**
     * Field prefixes group the values by party: doc, inv and pat each mark one, and crePhone is
     * set on its own.
     */
    private String docName;
    private String docHosName;
    private String crePhone;
    private String invName;
    private String invHeader;
    private String invHosName;
    private String invPhone;
    private String patId;
    private String patName;
    private String patSex;
    /**
     * Age is a String, so an empty or non-numeric value passes through unchanged.
     */
    private String patAge;
    private String patHeader;
    private String patUnionid;
    /**
     * Null until setCloudLook is called; the getter returns the same list instance, so changes
     * made through it are seen here.
     */
    private List<CloudLookDTO> cloudLook;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocHosName() {
        return docHosName;
    }

    public void setDocHosName(String docHosName) {
        this.docHosName = docHosName;
    }

    public String getCrePhone() {
        return crePhone;
    }

    public void setCrePhone(String crePhone) {
        this.crePhone = crePhone;
    }

    public String getInvName() {
        return invName;
    }

    public void setInvName(String invName) {
        this.invName = invName;
    }

    public String getInvHeader() {
        return invHeader;
    }

    public void setInvHeader(String invHeader) {
        this.invHeader = invHeader;
    }

    public String getInvHosName() {
        return invHosName;
    }

    public void setInvHosName(String invHosName) {
        this.invHosName = invHosName;
    }

    public String getInvPhone() {
        return invPhone;
    }

    public void setInvPhone(String invPhone) {
        this.invPhone = invPhone;
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatSex() {
        return patSex;
    }

    public void setPatSex(String patSex) {
        this.patSex = patSex;
    }

    public String getPatAge() {
        return patAge;
    }

    public void setPatAge(String patAge) {
        this.patAge = patAge;
    }

    public String getPatHeader() {
        return patHeader;
    }

    public void setPatHeader(String patHeader) {
        this.patHeader = patHeader;
    }

    public String getPatUnionid() {
        return patUnionid;
    }

    public void setPatUnionid(String patUnionid) {
        this.patUnionid = patUnionid;
    }

    public List<CloudLookDTO> getCloudLook() {
        return cloudLook;
    }

    public void setCloudLook(List<CloudLookDTO> cloudLook) {
        this.cloudLook = cloudLook;
    }

    /**
     * Static nested type, so entries can be created without an outer instance, for example by a
     * JSON deserializer filling the list.
     */
    public static class CloudLookDTO {
        private String id;
        private String date;
        private String startTime;
        private String endTime;
        /**
         * Unlike the outer status this one is an int, and it reads as 0 when never set.
         */
        private int status;
        private String hxAccount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getHxAccount() {
            return hxAccount;
        }

        public void setHxAccount(String hxAccount) {
            this.hxAccount = hxAccount;
        }
    }
}
