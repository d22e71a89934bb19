/*
 * Moves purchased-function lists between three forms: the array inside a login reply, JSON text
 * kept under the "functions" preference key, and FunctionBean lists. getFunctions extracts the
 * text from a reply, parseFunctions reads beans from the stored text, and createFunctions
 * serializes beans back to text.
 */
package com.wm.common.user.util;

import com.wm.common.user.bean.FunctionBean;
import com.wm.common.util.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 已购功能列表与 JSON 之间的转换. */
public final class UserJsonUtil {

    private UserJsonUtil() {
    }

    /** The "functions" list of a login answer's data, as JSON text. */
    public static String getFunctions(String response) {
        try {
            JSONArray functions = new JSONObject(response).getJSONObject("data").optJSONArray("functions");
            // An absent array gives an empty string, not "[]"; a reply without data, or one that
            // is not JSON, gives an empty string too.
            return functions == null ? "" : functions.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The stored functions. */
    public static List<FunctionBean> parseFunctions() {
        List<FunctionBean> list = new ArrayList<>();
        try {
            // When nothing is stored it reads as "[]" and gives an empty list; a malformed entry
            // stops the loop but keeps the entries parsed before it.
            JSONArray array = new JSONArray(SPUtil.getString("functions", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                FunctionBean bean = new FunctionBean();
                bean.setFunctionId(item.optString("functionId"));
                bean.setPurchasingType(item.optString("purchasingType"));
                bean.setTimeStart(item.optString("timeStart"));
                bean.setTimeExpire(item.optString("timeExpire"));
                bean.setUseNumber(item.optInt("useNumber"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String createFunctions(List<FunctionBean> functions) {
        JSONArray array = new JSONArray();
        try {
            for (FunctionBean bean : functions) {
                // Null field values are left out of the object, because JSONObject.put with null
                // removes the key.
                array.put(new JSONObject().put("functionId", bean.getFunctionId()).put("purchasingType", bean.getPurchasingType())
                        .put("timeStart", bean.getTimeStart()).put("timeExpire", bean.getTimeExpire()).put("useNumber", bean.getUseNumber()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}
