/*
 * Pairs an int id with a name; both are set only by the constructor and exposed read-only.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class SettingBean {
    private int id;
    private String name;

    public SettingBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
