/*
 * Response model for the auto-renew sign-up query.
 */
package com.wm.commonLib.bean;

import java.util.List;

/**
 * 支付宝自动续费签约查询的应答：{"succ","statusCode","data":[{"id","status","deductionsDate"}]}.
 */
public class SignInfoBean {
    /**
     * No setters exist, so values arrive only through reflection-based deserialization; an
     * instance built with new reports false, 0 and a null data list.
     */
    private boolean succ;
    private int statusCode;
    private List<DataBean> data;

    public boolean getSucc() {
        return succ;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Read-only in the same way; deductionsDate stays a raw string and is never parsed as a date
     * here.
     */
    public static class DataBean {
        private int id;
        private int status;
        private String deductionsDate;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getDeductionsDate() {
            return deductionsDate;
        }
    }
}
