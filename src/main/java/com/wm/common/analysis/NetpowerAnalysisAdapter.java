/*
 * Interface the dynamically loaded analytics class must implement; BriefAnalysisManager casts the
 * reflected instance to it, so the implementing class has to declare this interface and keep these
 * signatures.
 */
package com.wm.common.analysis;

import org.json.JSONObject;

import java.util.Map;

/**
 * 网维统计 SDK 的接入接口（由 com.wm.netpoweranalysis.NetpowerAnalysisManager 实现，按类名加载）.
 */
public interface NetpowerAnalysisAdapter {

    void init();

    void onNetpowerSendSourceEvent(String source, Map<String, String> keyWordMap);

    void onNetpowerAnalysisEvent(String key, JSONObject uploadObject);

    void onNetpowerAnalysisEvent(String key, JSONObject uploadObject, JSONObject u);

    Map<String, String> getNetpowerAnalysisCommonData();
}
