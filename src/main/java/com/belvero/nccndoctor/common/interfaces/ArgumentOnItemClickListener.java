/*
 * Item-click callback that also passes an extra string argument with the item and position.
 */
package com.belvero.nccndoctor.common.interfaces;

public interface ArgumentOnItemClickListener<T> {
    void onItemClick(T bean, int position, String argument);
}
