/*
 * Item-click callback passing the item, a type string and the position.
 */
package com.belvero.nccndoctor.common.interfaces;

public interface OnItemDoubleClickListener<T> {
    void onItemClick(T bean, String type, int position);
}
