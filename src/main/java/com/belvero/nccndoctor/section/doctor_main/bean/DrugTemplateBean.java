/*
 * Holds a named drug template: an id, a template name and a list of PrescriptionsDrugBean entries,
 * exposed through plain getters and setters.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import java.util.ArrayList;
import java.util.List;

// 常用药模板
public class DrugTemplateBean {
    private String id;
    private String templateName;
    /**
     * Starts as an empty list, so getDrugs returns null only if setDrugs is passed null.
     */
    private List<PrescriptionsDrugBean> drugs = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public List<PrescriptionsDrugBean> getDrugs() {
        return drugs;
    }

    public void setDrugs(List<PrescriptionsDrugBean> drugs) {
        this.drugs = drugs;
    }
}
