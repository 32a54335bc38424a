/*
 * Describes one drug entry: ids, names and subtitles, an image, spec, price and smallest unit, an
 * int count, a recommendLevel, a set flag and a linked Products entry. All members are plain
 * accessors, so the count and the Products values are held separately and nothing keeps num in
 * step with the Products num string. DrugTemplateBean keeps a list of these, so a template carries
 * each drug together with its linked Products values.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class PrescriptionsDrugBean {
    private String id;
    private String classId;
    private String name;
    private String nameSubtitle;
    private String subtitle;
    private String img;
    private String spec;
    private String price;
    private String smallestUnit;
    /**
     * An int defaulting to 0; negative values are not rejected.
     */
    private int num;
    private int recommendLevel;
    /**
     * Its accessors are isSet and setSet, following the boolean getter naming; false until
     * setSet(true).
     */
    private boolean set;
    /**
     * Null until setProducts runs, so read its fields only after a null check.
     */
    private Products products;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSubtitle() {
        return nameSubtitle;
    }

    public void setNameSubtitle(String nameSubtitle) {
        this.nameSubtitle = nameSubtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSmallestUnit() {
        return smallestUnit;
    }

    public void setSmallestUnit(String smallestUnit) {
        this.smallestUnit = smallestUnit;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRecommendLevel() {
        return recommendLevel;
    }

    public void setRecommendLevel(int recommendLevel) {
        this.recommendLevel = recommendLevel;
    }

    public boolean isSet() {
        return set;
    }

    public void setSet(boolean set) {
        this.set = set;
    }

    public Products getProducts() {
        return products;
    }

    public void setProducts(Products products) {
        this.products = products;
    }
}
