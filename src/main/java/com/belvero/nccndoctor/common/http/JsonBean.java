/*
 * Response envelope holding a code, a message, a status and the data payload kept as a raw string
 * for the caller to parse.
 */
package com.belvero.nccndoctor.common.http;

public class JsonBean {
    private int code;
    private String msg;
    private String data;
    private int status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
