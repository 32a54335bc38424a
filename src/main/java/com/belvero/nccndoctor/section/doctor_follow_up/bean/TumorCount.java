/*
 * A name string paired with a count string, both stored unparsed behind plain getters and setters
 * and null until set.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

public class TumorCount {
    private String name;
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
