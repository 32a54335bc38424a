/*
 * Generic message-item click callback with the position and a type string.
 */
package com.belvero.nccndoctor.common.interfaces;

public interface OnMessageItemClickListener<T> {
    void onItemClick(T bean, int position, String type);
}
