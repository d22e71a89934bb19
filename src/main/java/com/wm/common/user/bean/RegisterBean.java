/*
 * Has only getters and the default constructor, so its fields change only through means outside
 * the class, such as reflection; otherwise the getters return null, 0 or false.
 */
package com.wm.common.user.bean;

/**
 * 注册接口返回的用户数据.
 */
public class RegisterBean {
    private String userId;
    private String accessToken;
    private String timeExpire;
    private String createDate;
    /**
     * An int here, unlike the string in LoginBean.
     */
    private int isNewUser;
    private boolean isR;
    private boolean sync;

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public boolean isR() {
        return isR;
    }

    public boolean isSync() {
        return sync;
    }
}
