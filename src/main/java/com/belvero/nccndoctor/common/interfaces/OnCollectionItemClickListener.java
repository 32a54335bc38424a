/*
 * Click callback for a RecruitBean item, with its position and a type string.
 */
package com.belvero.nccndoctor.common.interfaces;

import com.belvero.nccndoctor.section.doctor_recruitment.bean.RecruitBean;

public interface OnCollectionItemClickListener {
    void onItemClick(RecruitBean bean, int position, String type);
}
