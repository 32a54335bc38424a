/*
 * Click callback for a PatientsBean label item and its position.
 */
package com.belvero.nccndoctor.common.interfaces;

import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

public interface OnLabelItemClickListener {
    void onItemClick(PatientsBean bean, int position);
}
