/*
 * Groups a list of follow-up item details under an id and a name. The list is only what setDetails
 * stored and stays null until it is set.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

import java.util.List;

public class FollowDetailsBean {
    private String id;
    private String name;
    private List<FollowItemDetailsBean> details;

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

    public List<FollowItemDetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<FollowItemDetailsBean> details) {
        this.details = details;
    }
}
