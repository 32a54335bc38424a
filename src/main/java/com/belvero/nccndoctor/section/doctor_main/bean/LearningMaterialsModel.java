/*
 * Holds one learning material entry: id, main title, a secondary image, a file type, a url, a read
 * count and a creation date, all as Strings with plain accessors and no checks.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class LearningMaterialsModel {
    private String id;
    private String mainTitle;
    private String secondaryImg;
    /**
     * Free text; no set of file types is enforced here.
     */
    private String fileType;
    private String url;
    /**
     * A count kept as text, so arithmetic on it needs parsing by the caller and non-numeric values
     * pass through.
     */
    private String readNum;
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSecondaryImg() {
        return secondaryImg;
    }

    public void setSecondaryImg(String secondaryImg) {
        this.secondaryImg = secondaryImg;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
