/*
 * Immutable load result built only through the success, error and loading factories, each of which
 * sets a matching status.
 */
package com.belvero.nccndoctor.common.net;

import com.belvero.nccndoctor.common.enums.Status;

/**
 * 数据加载结果：状态、数据和错误信息
 */
public class Resource<T> {

    public final Status status;
    public final T data;
    public final int errorCode;
    private final String message;

    private Resource(Status status, T data, int errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        // Success carries data with errorCode 0 and a null message.
        return new Resource<>(Status.SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> error(int code, String message) {
        // Errors carry no data, so readers must check status before using data.
        return new Resource<>(Status.ERROR, null, code, message);
    }

    /**
     * Loading can carry partial or cached data alongside the status.
     */
    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, 0, null);
    }

    public String getMessage() {
        return message;
    }
}
