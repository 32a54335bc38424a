/*
 * Single-method callback that hands back a result of type T.
 */
package com.belvero.nccndoctor.common.interfaceOrImplement;

public interface ResultCallBack<T> {
    void onSuccess(T data);
}
