/*
 * Carries a feedback or report: text content plus a list of file strings. setFiles keeps the list
 * it is given, so later edits to that list show up here.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import java.util.List;

// 意见反馈/举报
public class CommonAdvice {
    private String content;
    private List<String> files;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }
}
