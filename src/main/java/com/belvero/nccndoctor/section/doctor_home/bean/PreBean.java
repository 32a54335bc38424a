/*
 * Groups a tumor name and a creation date string with a list of PrescriptionsDrugBean drug
 * entries. The list reference is stored and returned as given, so callers share it, and it is null
 * until setDrugs is called.
 */
package com.belvero.nccndoctor.section.doctor_home.bean;

import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionsDrugBean;
import java.util.List;

public class PreBean {
    private String tumName;
    private String createDate;
    private List<PrescriptionsDrugBean> drugs;

    public String getTumName() {
        return tumName;
    }

    public void setTumName(String tumName) {
        this.tumName = tumName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<PrescriptionsDrugBean> getDrugs() {
        return drugs;
    }

    public void setDrugs(List<PrescriptionsDrugBean> drugs) {
        this.drugs = drugs;
    }
}
