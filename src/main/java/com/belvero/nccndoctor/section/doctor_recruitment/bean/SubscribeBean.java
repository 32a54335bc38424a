/*
 * Plain data holder for one subscription record: an id, a province and a city each kept as code
 * plus name, a status string and a list of tumor level strings. It has a getter and a setter per
 * field and no logic of its own.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.bean;

import java.util.List;

public class SubscribeBean {
    private String id;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String status;
    /**
     * Starts as null until set. The getter hands back the stored list itself, so a caller changing
     * it changes this bean.
     */
    private List<String> tumorLevelList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getTumorLevelList() {
        return tumorLevelList;
    }

    public void setTumorLevelList(List<String> tumorLevelList) {
        this.tumorLevelList = tumorLevelList;
    }
}
