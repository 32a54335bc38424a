/*
 * Holds money, freeze and freezeMoney values, all as Strings with plain accessors, so no
 * arithmetic or comparison between them happens here.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class MyCoinBean {
    private String money;
    /**
     * Text, so whatever flag or amount the setter receives is kept as-is.
     */
    private String freeze;
    private String freezeMoney;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFreeze() {
        return freeze;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public String getFreezeMoney() {
        return freezeMoney;
    }

    public void setFreezeMoney(String freezeMoney) {
        this.freezeMoney = freezeMoney;
    }
}
