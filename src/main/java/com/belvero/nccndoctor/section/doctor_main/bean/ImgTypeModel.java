/*
 * Pairs an image type string with an image URL. Values come only from the constructor, since the
 * class has no setters.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class ImgTypeModel {
    String imgType;
    String imgUrl;

    public ImgTypeModel(String imgType, String imgUrl) {
        this.imgType = imgType;
        this.imgUrl = imgUrl;
    }

    public String getImgType() {
        return imgType;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
