// Stand-in for YImagePicker (com.ypx.imagepicker): not served by any registry; written from this
// app's calls: picking goes through Android's own picker (ACTION_GET_CONTENT).
package com.ypx.imagepicker.bean;

/** A picked image; id 0 marks an image that is already on the server (path is its URL). */
public class ImageItem {
    private long id;
    private String path;
    private String cropUrl;
    private boolean press;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Path of the cropped copy (after crop). */
    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    public boolean isPress() {
        return press;
    }

    public void setPress(boolean press) {
        this.press = press;
    }
}
