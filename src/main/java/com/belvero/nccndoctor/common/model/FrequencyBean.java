/*
 * Holds three string option lists, for dose, frequency and way. Each getter returns the stored
 * list itself, and a list stays null until it is set.
 */
package com.belvero.nccndoctor.common.model;

import java.util.List;

public class FrequencyBean {
    private List<String> dose;
    private List<String> frequency;
    private List<String> way;

    public List<String> getDose() {
        return dose;
    }

    public void setDose(List<String> dose) {
        this.dose = dose;
    }

    public List<String> getFrequency() {
        return frequency;
    }

    public void setFrequency(List<String> frequency) {
        this.frequency = frequency;
    }

    public List<String> getWay() {
        return way;
    }

    public void setWay(List<String> way) {
        this.way = way;
    }
}
