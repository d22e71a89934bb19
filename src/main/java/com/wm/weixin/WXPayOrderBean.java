/*
 * The result of placing a pay order: a success flag and message from the constructor, plus order
 * fields that setOrder fills together only when the reply carried data. The constructor and
 * setOrder are package-private, so code in other packages can only read it through getters. Until
 * setOrder runs, every order getter returns null.
 */
package com.wm.weixin;

/**
 * 微信下单的应答：succ、msg、商户订单号与调起微信支付的 PayReq 字段.
 */
public class WXPayOrderBean {
    private boolean succ;
    private String msg;
    private String outTradeId;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Holds the reply's "package" value; the field cannot be named package because that is a Java
     * keyword.
     */
    private String packageName;
    private String noncestr;
    private String timestamp;
    private String sign;

    WXPayOrderBean(boolean succ, String msg) {
        this.succ = succ;
        this.msg = msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }

    public String getOutTradeId() {
        return outTradeId;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Sets all eight order fields in one call. The argument order must match the parser's call,
     * because every argument is a String and a swap would not fail to compile.
     */
    void setOrder(String outTradeId, String appid, String partnerid, String prepayid, String packageName,
                  String noncestr, String timestamp, String sign) {
        this.outTradeId = outTradeId;
        this.appid = appid;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.packageName = packageName;
        this.noncestr = noncestr;
        this.timestamp = timestamp;
        this.sign = sign;
    }
}
