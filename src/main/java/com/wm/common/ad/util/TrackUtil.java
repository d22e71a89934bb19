/*
 * Sends ad analytics events through EventTracker as flat key/value pairs: ad type, platform,
 * status, source, material id, ad id and request id. The banner overloads fix the ad type, and the
 * shorter overload fills ad id and request id with empty strings.
 */
package com.wm.common.ad.util;

import com.wm.common.ad.AdConstant;

import analytics.EventTracker;

/**
 * 广告统计:请求/展示/点击/关闭
 */
public final class TrackUtil {

    private TrackUtil() {
    }

    public static void trackBanner(String event, String platform, String status, String source, String materialId) {
        trackBanner(event, platform, status, source, materialId, "", "");
    }

    public static void trackBanner(String event, String platform, String status, String source, String materialId, String adId, String requestId) {
        track(AdConstant.TRACK_AD_TYPE_BANNER, event, platform, status, source, materialId, adId, requestId);
    }

    /**
     * 统计一次广告事件
     *
     * @param adType 广告类型(AdConstant.TRACK_AD_TYPE_*)
     * @param event  ad_request/ad_show/ad_clicked/ad_close
     * @param status start/fail/success
     */
    public static void track(String adType, String event, String platform, String status, String source, String materialId, String adId, String requestId) {
        // Every value except adType passes through text(), so a null reaches the tracker as an
        // empty string; adType is passed exactly as given.
        EventTracker.track(event,
                AdConstant.TRACK_AD_TYPE, adType,
                AdConstant.TRACK_AD_PLATFORM, text(platform),
                AdConstant.TRACK_AD_STATUS, text(status),
                "source", text(source),
                "material_id", text(materialId),
                "ad_id", text(adId),
                "request_id", text(requestId));
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
