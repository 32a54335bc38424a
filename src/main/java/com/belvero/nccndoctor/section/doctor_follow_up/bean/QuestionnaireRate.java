/*
 * Serializable record of one questionnaire's name and its filled and unfilled counts.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

import java.io.Serializable;

public class QuestionnaireRate implements Serializable {
    private String name;
    /**
     * Both counts are boxed Floats that stay null until set; unboxing a null into a float throws
     * NullPointerException.
     */
    private Float fillCount;
    private Float noFillCount;

    public Float getNoFillCount() {
        return noFillCount;
    }

    public void setNoFillCount(Float noFillCount) {
        this.noFillCount = noFillCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getFillCount() {
        return fillCount;
    }

    public void setFillCount(Float fillCount) {
        this.fillCount = fillCount;
    }
}
