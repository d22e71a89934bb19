/*
 * Read-only view of one item to buy. Nothing shown here sets its fields, so an instance made with
 * new keeps null strings and zero numbers.
 */
package com.wm.common.pay;

/**
 * 一项购买：功能 id、付费类型（subscribe 订阅 / times 次数）、时长、次数、价格.
 */
public class PayInfoBean {
    private String funcId;
    private String payType;
    private String duration;
    private int num;
    private double price;

    public String getFuncId() {
        return funcId;
    }

    public String getPayType() {
        return payType;
    }

    public String getDuration() {
        return duration;
    }

    public int getNum() {
        return num;
    }

    public double getPrice() {
        return price;
    }
}
