/*
 * Holds two remark strings, hosRemark and remark, for a doctor's home page; both are returned
 * exactly as set and are null until set.
 */
package com.cydevex.main.bean;

public class DoctorHomeBean {

    private String hosRemark;
    private String remark;

    public String getHosRemark() {
        return hosRemark;
    }

    public void setHosRemark(String hosRemark) {
        this.hosRemark = hosRemark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
