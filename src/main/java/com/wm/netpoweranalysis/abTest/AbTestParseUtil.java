/*
 * Converts A/B test task data between JSON and beans in both directions, using static methods with
 * no shared state. Reading starts at parseAbTestTaskInfoBeans, which checks the response envelope
 * and sends each "data" element to parseAbTestTaskInfoBean. That method sends the nested
 * "clientAbInfoVOs" object to parseAbTestInfoBean, which in turn sends each "paramValues" entry to
 * parseAbTestParamBean. parseAbTestTaskBeanToJson writes the same keys and the same code-200
 * envelope, so its output's text passes the reader's envelope checks. The isChangeEndTime flag is
 * passed down unchanged until it reaches setTtl.
 */
package com.wm.netpoweranalysis.abTest;

import android.text.TextUtils;

import com.wm.common.util.LogUtil;
import com.wm.netpoweranalysis.bean.abtest.AbTestInfoBean;
import com.wm.netpoweranalysis.bean.abtest.AbTestParamBean;
import com.wm.netpoweranalysis.bean.abtest.AbTestTaskBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbTestParseUtil {

    /**
     * 解析 单个 Json数值为AbTestInfoBean
     *
     * @param isChangeEndTime 传给 setTtl 的标志
     */
    private static AbTestInfoBean parseAbTestInfoBean(JSONObject jsonObject, boolean isChangeEndTime) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        AbTestInfoBean abTestInfoBean = new AbTestInfoBean();
        // Each key is optional: an absent key leaves that bean field unset, while a present key of
        // the wrong type makes getBoolean, getString or getLong throw a JSONException to the
        // caller.
        if (jsonObject.has("taskExpire")) {
            abTestInfoBean.setTaskExpire(jsonObject.getBoolean("taskExpire"));
        }
        if (jsonObject.has("inGroup")) {
            abTestInfoBean.setInGroup(jsonObject.getBoolean("inGroup"));
        }
        if (jsonObject.has("versionName")) {
            abTestInfoBean.setVersionName(jsonObject.getString("versionName"));
        }
        if (jsonObject.has("endTimeMillis")) {
            abTestInfoBean.setEndTimeMillis(jsonObject.getLong("endTimeMillis"));
        }
        // endTimeMillis is stored before setTtl runs with the isChangeEndTime flag, so reordering
        // these two reads changes the bean state that setTtl is called against.
        if (jsonObject.has("ttl")) {
            abTestInfoBean.setTtl(jsonObject.getLong("ttl"), isChangeEndTime);
        }
        // Params are read only after inGroup has been applied above and only when the bean reports
        // it is in the group; for an out-of-group task the "paramValues" array is ignored
        // completely.
        if (jsonObject.has("paramValues") && abTestInfoBean.isInGroup()) {
            JSONArray paramValuesJsonArray = jsonObject.getJSONArray("paramValues");
            // An empty array skips setParams entirely rather than setting an empty list.
            if (paramValuesJsonArray != null && paramValuesJsonArray.length() > 0) {
                List<AbTestParamBean> paramBeans = new ArrayList<>();
                for (int i = 0; i < paramValuesJsonArray.length(); i++) {
                    // A non-object element, including a JSON null, makes getJSONObject throw, and
                    // that aborts parsing of the whole response.
                    JSONObject childObject = paramValuesJsonArray.getJSONObject(i);
                    AbTestParamBean abTestParamBean = parseAbTestParamBean(childObject);
                    if (abTestParamBean != null) {
                        paramBeans.add(abTestParamBean);
                    }
                }
                abTestInfoBean.setParams(paramBeans);
            }
        }
        return abTestInfoBean;
    }


    /**
     * 解析 单个 Json数值 AbTestParamBean
     */
    private static AbTestParamBean parseAbTestParamBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        AbTestParamBean abTestParamBean = new AbTestParamBean();
        // The wire key "parameterName" maps to the bean's paramKey; the writer maps it back the
        // same way.
        if (jsonObject.has("parameterName")) {
            abTestParamBean.setParamKey(jsonObject.getString("parameterName"));
        }
        if (jsonObject.has("parameterType")) {
            abTestParamBean.setParamType(jsonObject.getString("parameterType"));
        }
        if (jsonObject.has("parameterValue")) {
            abTestParamBean.setParamValue(jsonObject.getString("parameterValue"));
        }
        return abTestParamBean;
    }

    /**
     * A null or empty list returns an object with no "code" or "data". If the parser is given that
     * object's text, it returns an empty list.
     */
    public static JSONObject parseAbTestTaskBeanToJson(List<AbTestTaskBean> list) {
        JSONObject jsonObject = new JSONObject();
        if (list == null || list.size() == 0) {
            return jsonObject;
        }
        try {
            JSONArray dataArray = new JSONArray();
            for (AbTestTaskBean taskBean : list) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("taskId", taskBean.getTaskId());
                AbTestInfoBean clientAbInfoVOs = taskBean.getClientAbInfoVOs();
                JSONObject subJO = new JSONObject();
                subJO.put("taskExpire", clientAbInfoVOs.isTaskExpire());
                subJO.put("inGroup", clientAbInfoVOs.isInGroup());
                subJO.put("versionName", clientAbInfoVOs.getVersionName());
                subJO.put("ttl", clientAbInfoVOs.getTtl());
                subJO.put("endTimeMillis", clientAbInfoVOs.getEndTimeMillis());
                List<AbTestParamBean> paramBeans = clientAbInfoVOs.getParams();
                // "paramValues" is left out when there are no params; the reader treats an absent
                // key and an empty array the same way.
                if (paramBeans != null && paramBeans.size() > 0) {
                    JSONArray subArray = new JSONArray();
                    for (AbTestParamBean abTestParamBean : paramBeans) {
                        JSONObject subSubJo = new JSONObject();
                        subSubJo.put("parameterName", abTestParamBean.getParamKey());
                        subSubJo.put("parameterType", abTestParamBean.getParamType());
                        subSubJo.put("parameterValue", abTestParamBean.getParamValue());
                        subArray.put(subSubJo);
                    }
                    subJO.put("paramValues", subArray);
                }
                jsonObject1.put("clientAbInfoVOs", subJO);

                dataArray.put(jsonObject1);
            }

            // "data" and "code" are added only after the loop ends, so a JSONException thrown
            // inside the loop leaves the returned object empty.
            jsonObject.put("data", dataArray);
            jsonObject.put("code", 200);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("AbTest", "List<AbTestInfoBean> ==> JSONObject:" + jsonObject.toString());
        return jsonObject;
    }

    /**
     * 解析 json数据为对应的 taskbean
     */
    public static AbTestTaskBean parseAbTestTaskInfoBean(JSONObject jsonObject, boolean isChangeEndTime) throws JSONException {
        // A missing "clientAbInfoVOs" key leaves the task without info; a non-object value under
        // that key throws.
        if (jsonObject == null) {
            return null;
        }
        AbTestTaskBean abTestTaskBean = new AbTestTaskBean();
        if (jsonObject.has("taskId")) {
            abTestTaskBean.setTaskId(jsonObject.getString("taskId"));
        }
        if (jsonObject.has("clientAbInfoVOs")) {
            JSONObject clientAbInfoVOs = jsonObject.getJSONObject("clientAbInfoVOs");
            abTestTaskBean.setClientAbInfoVOs(parseAbTestInfoBean(clientAbInfoVOs, isChangeEndTime));
        }
        return abTestTaskBean;
    }


    /**
     * 数据转化，json--> List<AbTestTaskBean>
     *
     * @param isChangeEndTime 传给 setTtl 的标志
     */
    public static List<AbTestTaskBean> parseAbTestTaskInfoBeans(String json, boolean isChangeEndTime) throws JSONException {
        // The same empty list is returned for every rejected input: empty text, a missing key, a
        // non-200 code or an empty array. Malformed text, a non-numeric "code" or a non-array
        // "data" throws a JSONException instead.
        List<AbTestTaskBean> dataArray = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return dataArray;
        }
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.has("code")) {
            return dataArray;
        }
        if (!jsonObject.has("data")) {
            return dataArray;
        }
        // For example, {"code":500,"data":[{...}]} passes the key checks but is rejected here,
        // returning an empty list.
        int code = jsonObject.getInt("code");
        if (code != 200) {
            return dataArray;
        }
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        if (jsonArray.length() == 0) {
            return dataArray;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // JSON null entries are skipped here, because getJSONObject would throw on them.
            if (!jsonArray.isNull(i)) {
                JSONObject childObject = jsonArray.getJSONObject(i);
                AbTestTaskBean abTestTaskBean = parseAbTestTaskInfoBean(childObject, isChangeEndTime);
                if (abTestTaskBean != null) {
                    dataArray.add(abTestTaskBean);
                }
            }
        }
        LogUtil.e("AbTest", "JSONObject ==> List<AbTestInfoBean> :" + AbTestTaskBean.infoBeansToString(dataArray));
        return dataArray;
    }

}
