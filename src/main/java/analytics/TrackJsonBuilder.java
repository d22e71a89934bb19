/*
 * Builds the JSON sections of an analytics event (app info, device info, geo info and user info)
 * plus current date strings. Most values come from the shared Utils.trackParamsBean, the Utils geo
 * lookups, UserInfoManager and IdUtil, and string fields are usually added only when non-empty.
 * Every builder returns a new JSONObject. The app, device and geo builders catch Exception, so a
 * failure part way yields the fields gathered so far.
 */
package analytics;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.user.UserInfoManager;
import com.wm.common.util.IdUtil;
import com.wm.netpoweranalysis.NetpowerAnalysisCore;
import com.wm.netpoweranalysis.bean.TrackParamsBean;
import com.wm.netpoweranalysis.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TrackJsonBuilder {

	/**
	 * Unlike the device fields, these are put unconditionally and only signMd5 is skipped when
	 * empty. org.json's put with a null value removes the key instead of storing null.
	 */
	public static JSONObject getAppInfoJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			TrackParamsBean trackParamsBean = Utils.trackParamsBean;
			jsonObject.put("appBundle", trackParamsBean.getAppBundle());
			jsonObject.put("appVersion", trackParamsBean.getAppVersion());
			jsonObject.put("appVersionCode", trackParamsBean.getAppVersionCode());
			jsonObject.put("isGenuine", trackParamsBean.isGenuine());
			jsonObject.put("androidUa", trackParamsBean.getAndroid_UA());
			jsonObject.put("webViewUa", trackParamsBean.getWebView_UA());
			if (!TextUtils.isEmpty(trackParamsBean.getSignMd5())) {
				jsonObject.put("signMd5", trackParamsBean.getSignMd5());
			}
			jsonObject.put("firstActiveChannelName", trackParamsBean.getFirstActiveChannelName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public static JSONObject getDeviceInfoJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			TrackParamsBean trackParamsBean = Utils.trackParamsBean;
			if (!TextUtils.isEmpty(trackParamsBean.getDeviceId())) {
				jsonObject.put("deviceId", trackParamsBean.getDeviceId());
			}
			if (!TextUtils.isEmpty(trackParamsBean.getAndWriteWmDeviceId())) {
				jsonObject.put("wmDeviceId", trackParamsBean.getAndWriteWmDeviceId());
			}
			if (!TextUtils.isEmpty(trackParamsBean.getOaid())) {
				jsonObject.put("oaid", trackParamsBean.getOaid());
			}
			// IdUtil.getAnzhuoID is read twice, once for the check and once for the value.
			if (!TextUtils.isEmpty(IdUtil.getAnzhuoID())) {
				jsonObject.put("androidId", IdUtil.getAnzhuoID());
			}
			if (!TextUtils.isEmpty(trackParamsBean.getCategory())) {
				jsonObject.put("category", trackParamsBean.getCategory());
			}
			if (!TextUtils.isEmpty(trackParamsBean.getOs())) {
				jsonObject.put("os", trackParamsBean.getOs());
			}
			if (!TextUtils.isEmpty(trackParamsBean.getOsVersion())) {
				jsonObject.put("osVersion", trackParamsBean.getOsVersion());
			}
			if (!TextUtils.isEmpty(trackParamsBean.getLanguage())) {
				jsonObject.put("language", trackParamsBean.getLanguage());
			}
			if (!TextUtils.isEmpty(trackParamsBean.getDeviceBrand())) {
				jsonObject.put("deviceBrand", trackParamsBean.getDeviceBrand());
			}
			if (!TextUtils.isEmpty(trackParamsBean.getDeviceModels())) {
				jsonObject.put("deviceModels", trackParamsBean.getDeviceModels());
			}
			if (!TextUtils.isEmpty(trackParamsBean.getPhysicalMemory())) {
				jsonObject.put("physicalMemory", trackParamsBean.getPhysicalMemory());
			}
			if (!TextUtils.isEmpty(trackParamsBean.getScreenHeight())) {
				jsonObject.put("screenHeight", trackParamsBean.getScreenHeight());
			}
			if (!TextUtils.isEmpty(trackParamsBean.getScreenWidth())) {
				jsonObject.put("screenWidth", trackParamsBean.getScreenWidth());
			}
			if (!TextUtils.isEmpty(trackParamsBean.getScreen())) {
				jsonObject.put("screen", trackParamsBean.getScreen());
			}
			// The install and update times are always added, even when every string field above
			// was empty.
			jsonObject.put("first_install", trackParamsBean.getFirstInstallTime());
			jsonObject.put("last_update", trackParamsBean.getLastUpdateTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * A new SimpleDateFormat per call avoids sharing a formatter that is not thread-safe. The
	 * result uses the default locale and time zone and has no time part.
	 */
	public static String getCurrentDate() {
		Date currentDate = new Date();
		// 格式化日期（不包含时分秒）
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		return sdf.format(currentDate);
	}

	/**
	 * Same as getCurrentDate, but with a 24-hour HH:mm:ss part appended.
	 */
	public static String getCurrentDateTime() {
		Date currentDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		return sdf.format(currentDate);
	}

	public static JSONObject getGeoInfoJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			if (!TextUtils.isEmpty(Utils.getGeoValue("longitude"))) {
				jsonObject.put("longitude", Utils.getGeoValue("longitude"));
			}
			if (!TextUtils.isEmpty(Utils.getGeoValue("latitude"))) {
				jsonObject.put("latitude", Utils.getGeoValue("latitude"));
			}
			// zone and country are put without an emptiness check, and a null country removes the
			// key rather than storing null.
			jsonObject.put("zone", Utils.getCurrentTimeZone());
			jsonObject.put("country", Utils.getGeoValue("country"));
			// The key provice is used as it stands, both for the lookup and for the output field.
			if (!TextUtils.isEmpty(Utils.getGeoValue("provice"))) {
				jsonObject.put("provice", Utils.getGeoValue("provice"));
			}
			if (!TextUtils.isEmpty(Utils.getGeoValue("city"))) {
				jsonObject.put("city", Utils.getGeoValue("city"));
			}
			if (!TextUtils.isEmpty(Utils.getGeoValue("district"))) {
				jsonObject.put("district", Utils.getGeoValue("district"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Only JSONException is caught here, so other failures, such as a null trackParamsBean, reach
	 * the caller.
	 */
	public static JSONObject getUserInfoJson() {
		JSONObject userJson = new JSONObject();
		try {
			TrackParamsBean trackParamsBean = Utils.trackParamsBean;
			String abLabel = trackParamsBean.getAbTestLabels();
			if (!TextUtils.isEmpty(abLabel)) {
				userJson.put("ab_local_version", abLabel);
			}
			userJson.put("isIPv6", CommonConfig.getInstance().isUseIPv6());
			userJson.put("isLogin", UserInfoManager.isLogin());
			userJson.put("isNewUser", Utils.isNewUser());
			userJson.put("isVip", UserInfoManager.isVip());
			if (!TextUtils.isEmpty(UserInfoManager.getUserId())) {
				userJson.put("loginId", UserInfoManager.getUserId());
			}
			if (!TextUtils.isEmpty(trackParamsBean.getIp())) {
				userJson.put("userIp", trackParamsBean.getIp());
			}
			// Common headers are copied last through a string round trip, so a header with the
			// same name as a field above, such as isVip, overwrites it.
			if (NetpowerAnalysisCore.getInstance().getHeaders() != null && NetpowerAnalysisCore.getInstance().getHeaders().length() > 0) {
				JSONObject headersAll = new JSONObject(NetpowerAnalysisCore.getInstance().getHeaders().toString());
				try {
					Iterator<String> keys = headersAll.keys();
					while (keys.hasNext()) {
						String nextKey = keys.next();
						Object nextValue = headersAll.get(nextKey);
						if (nextValue != null) {
							userJson.put(nextKey, nextValue);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userJson;
	}
}
