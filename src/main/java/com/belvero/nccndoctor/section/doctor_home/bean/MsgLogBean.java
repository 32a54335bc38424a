/*
 * Plain data holder for one message log entry: an id, a start time and a time cost, each kept as
 * an unparsed string. timeCostTxt is a separate display text that MsgLogAdapter shows. None of the
 * fields is derived from another here.
 */
package com.belvero.nccndoctor.section.doctor_home.bean;

public class MsgLogBean {
    String id;
    String startTime;
    String timeCost;
    String timeCostTxt;

    public String getTimeCostTxt() {
        return timeCostTxt;
    }

    public void setTimeCostTxt(String timeCostTxt) {
        this.timeCostTxt = timeCostTxt;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(String timeCost) {
        this.timeCost = timeCost;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
