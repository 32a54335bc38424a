/*
 * Carries the id of a tapped image message.
 */
package com.belvero.nccndoctor.common.model;

// 会话中点击的图片消息
public class ImgInfo {
    private String msgId;

    public ImgInfo(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
