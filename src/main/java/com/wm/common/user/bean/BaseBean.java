/*
 * Status pair with no setters; AuthUtil builds it with false and an empty message when a reply
 * can't be parsed.
 */
package com.wm.common.user.bean;

/** 接口返回的 succ / msg. */
public class BaseBean {

    private boolean succ;
    private String msg;

    public BaseBean(boolean succ, String msg) {
        this.succ = succ;
        this.msg = msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }
}
