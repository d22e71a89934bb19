/*
 * Parses backend replies into beans: parseCodeResult reads the top-level succ flag and msg, and
 * parseLoginResult reads the user fields of the data object. Both swallow parse errors, so callers
 * always get a bean back.
 */
package com.wm.common.user.auth.util;

import com.wm.common.user.bean.BaseBean;
import com.wm.common.user.bean.LoginBean;

import org.json.JSONObject;

/** 解析账号接口的返回. */
public final class AuthUtil {

    private AuthUtil() {
    }

    public static BaseBean parseCodeResult(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new BaseBean(object.optBoolean("succ"), object.optString("msg"));
        } catch (Exception e) {
            // Unparseable text counts as a failure; missing keys give false and an empty string
            // through the opt methods.
            return new BaseBean(false, "");
        }
    }

    /** The user under "data". */
    public static LoginBean parseLoginResult(String json) {
        LoginBean bean = new LoginBean();
        try {
            // A missing data object throws into the catch and leaves every field unset; a missing
            // single key becomes an empty string or false.
            JSONObject data = new JSONObject(json).getJSONObject("data");
            bean.setUserId(data.optString("userId"));
            bean.setMobile(data.optString("mobile"));
            bean.setAccessToken(data.optString("accessToken"));
            bean.setTimeExpire(data.optString("timeExpire"));
            bean.setTimeStart(data.optString("timeStart"));
            bean.setCreateDate(data.optString("createDate"));
            bean.setVipType(data.optString("vipType"));
            bean.setIsNewUser(data.optString("isNewUser"));
            bean.setIsR(data.optBoolean("isR"));
            bean.setSync(data.optBoolean("isSync"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
