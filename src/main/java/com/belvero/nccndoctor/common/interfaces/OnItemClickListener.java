/*
 * Generic item-click callback passing the clicked item and its position.
 */
package com.belvero.nccndoctor.common.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}
