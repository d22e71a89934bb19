/*
 * Holds one order reply, with the success flag, message and order string all set in the
 * constructor and never changed by a setter.
 */
package com.wm.alipay.bean;

/**
 * 支付宝下单的应答：succ、msg、data（交给支付宝 SDK 的订单串）.
 */
public class AliPayOrderBean {
    private boolean succ;
    private String msg;
    private String data;

    public AliPayOrderBean(boolean succ, String msg, String data) {
        this.succ = succ;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
