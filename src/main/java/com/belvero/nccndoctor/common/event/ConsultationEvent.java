/*
 * Event object pairing a message type with a JSON payload string, read back through getters and
 * never changed after construction.
 */
package com.belvero.nccndoctor.common.event;

// 发起会诊时选择医生/患者的事件
public class ConsultationEvent {
    private String msgType;
    private String jsonObject;

    public ConsultationEvent(String msgType, String jsonObject) {
        this.msgType = msgType;
        this.jsonObject = jsonObject;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getJsonObject() {
        return jsonObject;
    }
}
