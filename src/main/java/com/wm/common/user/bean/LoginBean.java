/*
 * Plain holder for the user that AuthUtil.parseLoginResult reads from a reply's data object;
 * AuthManager and TokenAuthManager pass it to UserInfoManager.saveLoginInfo. A string field
 * becomes an empty string when its key is missing and a boolean becomes false, but all the strings
 * stay null when the data object itself is absent.
 */
package com.wm.common.user.bean;

/**
 * 登录接口返回的用户数据.
 */
public class LoginBean {
    private String userId;
    private String mobile;
    private String accessToken;
    /**
     * Kept as the raw string from the reply; no date parsing happens here.
     */
    private String timeExpire;
    private String timeStart;
    private String createDate;
    private String vipType;
    /**
     * Kept as text here, while RegisterBean holds it as an int.
     */
    private String isNewUser;
    private boolean isR;
    /**
     * Filled from the "isSync" key, not "sync".
     */
    private boolean sync;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public boolean isR() {
        return isR;
    }

    public void setIsR(boolean isR) {
        this.isR = isR;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }
}
