/*
 * Holds one message with id, title, image, date and content, all as Strings with plain accessors
 * and no checks.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class PlatformMsgBean {
    private String id;
    private String title;
    /**
     * Image reference kept as text; nothing here loads or checks it.
     */
    private String img;
    /**
     * A string, so the date format is whatever the setter received.
     */
    private String date;
    private String content;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
