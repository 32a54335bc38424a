/*
 * Click callback for a SubscribeBean item, with its position and a type string.
 */
package com.belvero.nccndoctor.common.interfaces;

import com.belvero.nccndoctor.section.doctor_recruitment.bean.SubscribeBean;

public interface OnSubscribeItemClickListener {
    void onItemClick(SubscribeBean bean, int position, String type);
}
