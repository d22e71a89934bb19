/*
 * Plain mutable holder for one ad slot's configuration. AdLimitManager reads the request, show and
 * click pairs. Each num is a daily cap, where zero or below means unlimited. Each frequency is a
 * minimum gap in seconds and may be fractional: 1.5 means 1500 ms between events.
 */
package com.wm.common.bean;

/**
 * 广告位配置：类型、平台、id、权重与请求/展示/点击限制.
 */
public class AdBean {
    private String type;
    private String platform;
    private String appId;
    private String adId;
    /**
     * first and second are only stored and returned in the code here.
     */
    private int first;
    private int second;
    /**
     * Daily request cap; a value of 0 or less disables the count check in AdLimitManager.
     */
    private int requestNum;
    /**
     * Minimum seconds between requests; 0 lets requests follow each other without delay.
     */
    private double requestFrequency;
    private int showNum;
    private double showFrequency;
    /**
     * Daily click cap; getSurplusClickNum reports Integer.MAX_VALUE when it is 0 or less.
     */
    private int clickNum;
    private double clickFrequency;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getRequestNum() {
        return requestNum;
    }

    public void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public double getRequestFrequency() {
        return requestFrequency;
    }

    public void setRequestFrequency(double requestFrequency) {
        this.requestFrequency = requestFrequency;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public double getShowFrequency() {
        return showFrequency;
    }

    public void setShowFrequency(double showFrequency) {
        this.showFrequency = showFrequency;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public double getClickFrequency() {
        return clickFrequency;
    }

    public void setClickFrequency(double clickFrequency) {
        this.clickFrequency = clickFrequency;
    }
}
