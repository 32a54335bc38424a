/*
 * Holds a set of patient filter values: keywords, sex, an age range as two strings, and lists of
 * tumors and labels, each through plain accessors.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import java.util.List;

// 患者档案筛选条件
public class PatientByDoctor {
    private String keyWords;
    private String sex;
    /**
     * Both age bounds are text, so a caller must parse them and decide what an empty or missing
     * bound means.
     */
    private String startAge;
    private String endAge;
    /**
     * Has no default; getTumor and getLabelList return null until set.
     */
    private List<String> tumor;
    private List<String> labelList;

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStartAge() {
        return startAge;
    }

    public void setStartAge(String startAge) {
        this.startAge = startAge;
    }

    public String getEndAge() {
        return endAge;
    }

    public void setEndAge(String endAge) {
        this.endAge = endAge;
    }

    public List<String> getTumor() {
        return tumor;
    }

    public void setTumor(List<String> tumor) {
        this.tumor = tumor;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }
}
