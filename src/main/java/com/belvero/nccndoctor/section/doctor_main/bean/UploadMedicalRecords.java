/*
 * Pairs an id and an int type with a list of file strings; setFiles keeps the list reference
 * itself, so later changes by the caller show through getFiles.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import java.util.List;

// 上传病历图片
public class UploadMedicalRecords {
    private String id;
    private int type;
    private List<String> files;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }
}
