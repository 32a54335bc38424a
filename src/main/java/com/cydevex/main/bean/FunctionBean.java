/*
 * Describes one selectable function entry: a display name, a drawable resource id, a numeric
 * function id and a chosen flag. The three-argument constructor fills everything except isChoose,
 * which starts false and changes only through setChoose.
 */
package com.cydevex.main.bean;

public class FunctionBean {
    private boolean isChoose;
    private String functionName;
    private int drawable;
    private int functionId;
    /**
     * The no-argument constructor leaves functionName null and both ints at 0.
     */
    public FunctionBean() {}

    public FunctionBean(String functionName, int drawable,int functionId) {
        this.functionName = functionName;
        this.drawable = drawable;
        this.functionId = functionId;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getFunctionId() {
        return functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }
}
