/*
 * Pairs an id with a name. The no-argument constructor leaves both null until the setters run, and
 * the two-argument constructor sets both at once.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class ClassBean {
    private String id;
    private String name;

    public ClassBean() {
    }

    public ClassBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
