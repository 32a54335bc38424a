/*
 * Holds a province, city and county as three separate Strings with plain accessors; nothing checks
 * that they belong together.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class RegionBean {
    private String province;
    private String city;
    /**
     * May stay null when only province and city are set.
     */
    private String county;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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
}
