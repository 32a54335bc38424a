/*
 * Holds home page summary data: the pending counts as Strings, the system log count as an int, a
 * list of dynamic items and the platform notice texts. Only getPlatform alters data, filling in a
 * placeholder notice when none exists.
 */
package com.cydevex.main.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    private String toDoDoctorSize;//待审医生
    private String toTreatSize;//待诊患者
    private List<DynamicBean> dynamic;//动态数据列表
    private List<String> platform;//平台公告信息
    private int systemLogSize;//系统日志

    public List<DynamicBean> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<DynamicBean> dynamic) {
        this.dynamic = dynamic;
    }

    public String getToDoDoctorSize() {
        return toDoDoctorSize;
    }

    public int getSystemLogSize() {
        return systemLogSize;
    }

    public void setSystemLogSize(int systemLogSize) {
        this.systemLogSize = systemLogSize;
    }

    public void setToDoDoctorSize(String toDoDoctorSize) {
        this.toDoDoctorSize = toDoDoctorSize;
    }

    public String getToTreatSize() {
        return toTreatSize;
    }

    public void setToTreatSize(String toTreatSize) {
        this.toTreatSize = toTreatSize;
    }

    public List<String> getPlatform() {
        // A null or empty list is replaced by a new list holding one placeholder notice, and that
        // list is saved in the field, so later calls return the same one-item list.
        if (platform==null||platform.size()==0){
            platform=new ArrayList<>();
            platform.add("暂无通知信息");
        }
        return platform;
    }

    public void setPlatform(List<String> platform) {
        this.platform = platform;
    }

}
