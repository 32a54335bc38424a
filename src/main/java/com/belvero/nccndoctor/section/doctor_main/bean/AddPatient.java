/*
 * Carries the data for adding a patient: name, sex, age and a tumor id. All are strings and are
 * passed through plain getters and setters with no validation.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

// 添加患者
public class AddPatient {
    private String name;
    private String sex;
    /**
     * Age is stored as text, so no numeric range is checked here.
     */
    private String age;
    private String tumorId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getTumorId() {
        return tumorId;
    }

    public void setTumorId(String tumorId) {
        this.tumorId = tumorId;
    }
}
