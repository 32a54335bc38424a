/*
 * Click callback for a TemplateBean item, with its position and a type string.
 */
package com.belvero.nccndoctor.common.interfaces;

import com.belvero.nccndoctor.section.doctor_follow_up.bean.TemplateBean;

public interface OnTemplateItemClickListener {
    void onItemClick(TemplateBean bean, int position, String type);
}
