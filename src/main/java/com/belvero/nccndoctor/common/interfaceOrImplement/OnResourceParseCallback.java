/*
 * Callback base for handling a loaded Resource. Only onSuccess must be implemented; error, loading
 * and hide-loading hooks default to doing nothing.
 */
package com.belvero.nccndoctor.common.interfaceOrImplement;

/**
 * 解析Resource的回调
 */
public abstract class OnResourceParseCallback<T> {

    /**
     * Defaults to false with the no-argument constructor, so errors are shown unless a caller opts
     * out.
     */
    public boolean hideErrorMsg;

    public OnResourceParseCallback() {
    }

    /**
     * @param hideErrorMsg 是否不提示错误信息
     */
    public OnResourceParseCallback(boolean hideErrorMsg) {
        this.hideErrorMsg = hideErrorMsg;
    }

    public abstract void onSuccess(T data);

    public void onError(int code, String message) {
    }

    public void onLoading(T data) {
    }

    public void hideLoading() {
    }
}
