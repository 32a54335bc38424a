/*
 * Holds one evaluation entry: an id, a name, a header string, a tumor name, an integer score,
 * content text and a date string, each stored as given by its setter with no validation.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class EvaluateBean {
    private String evalId;
    private String name;
    private String header;
    private String tumorName;
    /**
     * An int, so it reads as 0 until setScore is called; no range is enforced.
     */
    private int score;
    private String content;
    /**
     * Kept as a string, so no date format is checked or parsed here.
     */
    private String date;

    public String getEvalId() {
        return evalId;
    }

    public void setEvalId(String evalId) {
        this.evalId = evalId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTumorName() {
        return tumorName;
    }

    public void setTumorName(String tumorName) {
        this.tumorName = tumorName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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
}
