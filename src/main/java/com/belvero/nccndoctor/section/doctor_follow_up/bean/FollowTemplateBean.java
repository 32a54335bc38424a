/*
 * Splits follow-up templates into custom and system lists. Each getter returns a new empty list in
 * place of a null one.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

import java.util.ArrayList;
import java.util.List;

public class FollowTemplateBean {

    List<TemplateBean> custom;
    List<TemplateBean> system;

    public List<TemplateBean> getCustom() {
        // The fallback list is new on every call and never stored, so items added to it are lost;
        // use setCustom to keep them.
        return custom == null ? new ArrayList<>() : custom;
    }

    public void setCustom(List<TemplateBean> custom) {
        this.custom = custom;
    }

    public List<TemplateBean> getSystem() {
        return system == null ? new ArrayList<>() : system;
    }

    public void setSystem(List<TemplateBean> system) {
        this.system = system;
    }
}
