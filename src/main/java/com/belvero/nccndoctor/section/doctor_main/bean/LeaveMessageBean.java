/*
 * Holds a left message: its text, image list, date and a nested ReplyBean with a name and reply
 * content, all through plain accessors.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import java.util.List;

public class LeaveMessageBean {
    private String content;
    /**
     * Has no default, so getImgs returns null until setImgs is called.
     */
    private List<String> imgs;
    private String date;
    /**
     * Null until setReply runs, so check it before reading the reply.
     */
    private ReplyBean reply;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ReplyBean getReply() {
        return reply;
    }

    public void setReply(ReplyBean reply) {
        this.reply = reply;
    }

    /**
     * Static nested, so it can be built without a LeaveMessageBean instance.
     */
    public static class ReplyBean {
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
