/*
 * Generic single-method callback receiving one value of type T.
 */
package com.belvero.nccndoctor.common.interfaces;

public interface CommonCallback<T> {
    void callback(T bean);
}
