/*
 * Holds one message item: id, title, content, date, a read flag and two type codes, each as a
 * String with plain accessors.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

// 系统消息
public class ImMsgSystemBean {
    private String id;
    private String title;
    private String content;
    private String date;
    /**
     * A string rather than a boolean, so whatever marker the setter receives is kept; nothing here
     * interprets it.
     */
    private String isRead;
    private String type;
    /**
     * A second type code alongside type; both are free strings with no allowed set checked here.
     */
    private String conType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConType() {
        return conType;
    }

    public void setConType(String conType) {
        this.conType = conType;
    }
}
