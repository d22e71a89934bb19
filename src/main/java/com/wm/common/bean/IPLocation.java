/*
 * Immutable location resolved from an IP, with every value held as a string, latitude and
 * longitude included. The no-arg constructor builds an all-empty instance, and isHasValue tells a
 * real result apart from that empty one.
 */
package com.wm.common.bean;

import android.text.TextUtils;

/**
 * IP 解析出的位置.
 */
public class IPLocation {

    private final String ip;
    private final String nation;
    private final String province;
    private final String city;
    private final String district;
    private final String lat;
    private final String lng;

    public IPLocation() {
        this("", "", "", "", "", "", "");
    }

    public IPLocation(String ip, String nation, String province, String city, String district, String lat, String lng) {
        this.ip = ip;
        this.nation = nation;
        this.province = province;
        this.city = city;
        this.district = district;
        this.lat = lat;
        this.lng = lng;
    }

    public boolean isHasValue() {
        // Only ip, nation and city are checked, so a location holding just a province or
        // coordinates counts as empty; null fields count as empty too.
        return !TextUtils.isEmpty(ip) || !TextUtils.isEmpty(nation) || !TextUtils.isEmpty(city);
    }

    public String getIp() {
        return ip;
    }

    public String getNation() {
        return nation;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
