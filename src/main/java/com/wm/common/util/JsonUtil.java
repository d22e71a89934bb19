/*
 * Turns configuration JSON into app state held by the CommonConfig singleton and into key-value
 * entries written through SPUtil. parseConfig is the entry point. It first applies VIP prices from
 * a locally held JSON string. If a remote string is given, it then reads that string's "data"
 * object and hands it to one parser per section. Finally it fills any price still not positive
 * with CommonConfig's defaults, so remote prices override local ones and defaults apply only at
 * the end. The local string is static state set through setLocalConfigJsonString, and it must be
 * set before parseConfig for local prices to count; remoteConfigResponseOk separately checks a
 * response body's top-level status code.
 */
package com.wm.common.util;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.ad.AdConstant;
import com.wm.common.bean.AdBean;
import com.wm.common.bean.VersionBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and cannot be instantiated; every parser writes its result into
 * CommonConfig or SPUtil instead of returning it.
 */
final class JsonUtil {

    private static final String TAG = "JsonUtil";

    /**
     * Local configuration JSON with the same "data" wrapper as the remote one. Only its
     * data.vipPrice object is read, again on every parseConfig call, and an empty or null value
     * makes that step do nothing.
     */
    private static String localConfigJsonString;

    private JsonUtil() {
        // empty
    }

    /**
     * Returns whatever was last passed to setLocalConfigJsonString, or null if it was never
     * called.
     */
    public static String getLocalConfigJsonString() {
        return localConfigJsonString;
    }

    /**
     * Returns the current flavor if the ad config has entries for it, otherwise "other".
     */
    private static String getTargetFlavor(JSONObject jsonObject) {
        try {
            // Collects every platMarketFlag present in allAdConfig. Non-object items are skipped,
            // and objects without the key throw inside the inner try and are skipped too. Example:
            // flags {"a", "other"} with current flavor "b" gives "other"; with current flavor "a"
            // it gives "a".
            Set<String> flavorSet = new HashSet<>();

            JSONArray jsonArray = jsonObject.getJSONArray("allAdConfig");
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    Object obj = jsonArray.get(i);
                    if (obj instanceof JSONObject) {
                        JSONObject itemObject = (JSONObject) obj;
                        String platMarketFlag = itemObject.getString("platMarketFlag");
                        flavorSet.add(platMarketFlag);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "json\u5b57\u7b26\u4e32\u5f02\u5e38");
                    e.printStackTrace();
                }
            }

            // Because of this fallback, a flavor with no entries of its own gets ads only if the
            // config also carries items flagged "other".
            if (!flavorSet.contains(CommonConfig.getInstance().getFlavor())) {
                return "other";
            }

            return CommonConfig.getInstance().getFlavor();
        } catch (JSONException e) {
            LogUtil.e(TAG, "json\u5b57\u7b26\u4e32\u5f02\u5e38");
            e.printStackTrace();
        }
        // Reached when allAdConfig is missing or not an array; parseAdConfig then hits the same
        // missing array and leaves the ad list empty.
        return null;
    }

    /**
     * Rebuilds CommonConfig's ad list from allAdConfig. It keeps items whose platMarketFlag equals
     * the given flavor and whose platform suits the build's region, and attaches request, show and
     * click limits from appEfrdList entries with the same type and platform.
     */
    private static void parseAdConfig(JSONObject jsonObject, String flavor) {
        // Cleared first so that each parse replaces the list rather than appending to it; if
        // allAdConfig is missing, the list stays empty.
        CommonConfig.getInstance().clearAdBeans();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("allAdConfig");
            for (int i = 0; i < jsonArray.length(); i++) {
                Object obj = jsonArray.get(i);
                if (obj instanceof JSONObject) {
                    JSONObject itemObject = (JSONObject) obj;
                    // The "" default means an item without platMarketFlag never matches a
                    // non-empty flavor.
                    String platMarketFlag = itemObject.optString("platMarketFlag", "");
                    if (TextUtils.equals(flavor, platMarketFlag)) {
                        String adPlatformFlag = itemObject.optString("platFlag", "");
                        // CN builds only take CN ad platforms, other builds only non-CN ones
                        boolean isUseFirst = CommonConfig.getInstance().isCN() && AdConstant.isCNAdPlatform(adPlatformFlag);
                        boolean isUseSecond = !CommonConfig.getInstance().isCN() && !AdConstant.isCNAdPlatform(adPlatformFlag);
                        if (isUseFirst || isUseSecond) {
                            AdBean adBean = new AdBean();
                            // Any exception while filling this bean, such as NumberFormatException
                            // from the limit fields, drops only this bean; the loop continues with
                            // the next item.
                            try {
                                adBean.setType(itemObject.optString("adTypeFlag", ""));
                                adBean.setPlatform(itemObject.optString("platFlag", ""));
                                adBean.setAppId(itemObject.optString("appId", ""));
                                adBean.setAdId(itemObject.optString("adId", ""));
                                // optInt falls back to 0 when adProbability or adProbabilityBank
                                // is absent or not numeric, so these two fields never cause the
                                // bean to be dropped.
                                adBean.setFirst(itemObject.optInt("adProbability", 0));
                                adBean.setSecond(itemObject.optInt("adProbabilityBank", 0));
                                // request/show/click limits matching this ad's type and platform
                                if (jsonObject.has("appEfrdList")) {
                                    // has() alone is not enough: optJSONArray returns null when
                                    // the value is present but not an array, and length() on it
                                    // would then fail.
                                    if (jsonObject.optJSONArray("appEfrdList") != null) {
                                        JSONArray appEfrdList = jsonObject.optJSONArray("appEfrdList");
                                        for (int j = 0; j < appEfrdList.length(); j++) {
                                            Object appEfrdObj = appEfrdList.get(j);
                                            if (appEfrdObj instanceof JSONObject) {
                                                JSONObject appEfrdItem = (JSONObject) appEfrdObj;
                                                // Matching uses exact string equality on both type
                                                // and platform. If several entries match, each one
                                                // overwrites the limits, so the last match in array
                                                // order wins.
                                                if (appEfrdItem.has("adTypeFlag")
                                                        && appEfrdItem.has("adPlatFlag")
                                                        && appEfrdItem.optString("adTypeFlag").equals(adBean.getType())
                                                        && appEfrdItem.optString("adPlatFlag").equals(adBean.getPlatform())) {
                                                    // optString returns "" for an absent key, and
                                                    // parseInt or parseDouble throw on "", so an entry
                                                    // missing any of the six fields sends this bean to
                                                    // the catch below and it is not added. Example:
                                                    // requestNum "5" and requestInterval "1.5" become 5
                                                    // and 1.5.
                                                    adBean.setRequestNum(Integer.parseInt(appEfrdItem.optString("requestNum")));
                                                    adBean.setRequestFrequency(Double.parseDouble(appEfrdItem.optString("requestInterval")));
                                                    adBean.setShowNum(Integer.parseInt(appEfrdItem.optString("showNum")));
                                                    adBean.setShowFrequency(Double.parseDouble(appEfrdItem.optString("showInterval")));
                                                    adBean.setClickNum(Integer.parseInt(appEfrdItem.optString("clickNum")));
                                                    adBean.setClickFrequency(Double.parseDouble(appEfrdItem.optString("clickInterval")));
                                                }

                                            }
                                        }
                                    }
                                }
                                LogUtil.e("common", flavor + "\u6e20\u9053\u83b7\u53d6\u7684\u5e7f\u544a\u4fe1\u606f:" + adBean.toString());
                                // Reached only when every field and every matching limit entry
                                // parsed, so the list holds complete beans only.
                                CommonConfig.getInstance().addAdBean(adBean);
                            } catch (Exception e) {
                                LogUtil.e(TAG, "ad bean \u89e3\u6790\u5f02\u5e38(\u5b58\u5728\u4e0d\u5339\u914d\u7c7b\u578b)---" + adBean.toString());
                            }
                        }
                    }
                }
            }
            // The null check makes the logged count read "0" instead of failing when CommonConfig
            // returns no list.
            List<AdBean> list = CommonConfig.getInstance().getAdBeans();
            String size = "0";
            if (list != null){
                size = list.size()+ "";
            }
            LogUtil.e("common", flavor + "\u6e20\u9053\u83b7\u53d6\u7684\u6240\u6709\u5e7f\u544a\u6570:" + size + "\u4e2a");
        } catch (JSONException e) {
            // A JSONException at this level, such as a missing allAdConfig, ends parsing early;
            // beans added before it stay in the list.
            LogUtil.e(TAG, "ad\u6a21\u5757json\u5f02\u5e38");
            e.printStackTrace();
        }
    }

    /**
     * Applies refresh time, search-jump flag and keyword in that order. A missing or mistyped key
     * stops at that point, so earlier setters have already taken effect and later ones keep their
     * previous values.
     */
    private static void parseAppInitSet(JSONObject jsonObject) {
        try {
            JSONObject appInitSetObject = jsonObject.getJSONObject("appInitSet");
            CommonConfig.getInstance().setRefreshFrequency(appInitSetObject.getInt("refreshTime"));
            CommonConfig.getInstance().setNetpowerAdIsJumpSearch(appInitSetObject.getBoolean("isSearchJump"));
            CommonConfig.getInstance().setNetpowerAdSearchKeyword(appInitSetObject.getString("keyWords"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-rolls only when entranceNum differs from the stored value, so the same number keeps the
     * earlier random decision on later parses.
     */
    private static void parseCommentConfig(JSONObject jsonObject1) {
        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("commentConfig");
            int entranceNum = jsonObject.getInt("entranceNum");
            int lastEntranceNum = SPUtil.getInt("entranceNum", 0);
            if (entranceNum != lastEntranceNum) {
                // Example: stored 0 and config 30. The value 30 is stored, and Math.random() *
                // 100, which lies in [0, 100), is below 30 about 30% of the time. A value of 0
                // never shows the entrance; 100 or more always does.
                SPUtil.putInt("entranceNum", entranceNum);
                // entranceNum is the percentage chance of showing the comment entrance
                SPUtil.putBoolean("isShowComment", Math.random() * 100 < entranceNum);

            }
        } catch (JSONException e) {
            // A missing commentConfig or entranceNum resets to 0 and false. Any later non-zero
            // value then differs from the stored 0 and triggers a fresh roll.
            SPUtil.putInt("entranceNum", 0);
            SPUtil.putBoolean("isShowComment", false);
            e.printStackTrace();
        }
    }

    /**
     * Local prices are applied first, even when config is empty. The default-price pass runs at
     * the end of every call, whatever happened to the remote string.
     */
    static void parseConfig(String config) {
        parseVipPriceConfigFromLocalJsonConfig();

        // An empty or null config skips every remote section; state from earlier parses is left as
        // it was, apart from any prices the local string supplies.
        if (TextUtils.isEmpty(config)) {
            LogUtil.e(TAG, "\u65e0json\u5b57\u7b26\u4e32");
        } else {
            try {
                JSONObject allJsonObject = new JSONObject(config);
                // Everything below reads from the nested "data" object. Malformed text or a
                // missing "data" jumps to the catch, and none of the sections run.
                JSONObject jsonObject = allJsonObject.getJSONObject("data");

                // Each section parser catches its own JSON errors, so one missing section does not
                // stop the ones after it.
                parsePrivacyConfig(jsonObject);
                parseUpdateConfig(jsonObject);
                parseInvoiceConfig(jsonObject);
                parseCommentConfig(jsonObject);

                // Must run before parseAdConfig, which keeps only items whose platMarketFlag
                // equals this value.
                String targetFlavor = getTargetFlavor(jsonObject);
                parseAdConfig(jsonObject, targetFlavor);
                parseAppInitSet(jsonObject);
                parseVipPriceConfig(jsonObject);
                parseSharedAppLinksConfig(jsonObject);
                parseShowScoreDialogConfig(jsonObject);
            } catch (JSONException e) {
                LogUtil.e(TAG, "json\u5b57\u7b26\u4e32\u5f02\u5e38");
                // After a parse failure the stored remoteConfig entry is overwritten with null.
                SPUtil.putString("remoteConfig", null);
                e.printStackTrace();
            }
        }

        setDefaultVipPrice();
    }

    /**
     * Stores the isShow flag; a missing invoiceConfig or isShow stores false instead.
     */
    private static void parseInvoiceConfig(final JSONObject jsonObject) {
        try {
            JSONObject invoiceConfigObject = jsonObject.getJSONObject("invoiceConfig");
            boolean isShow = invoiceConfigObject.getBoolean("isShow");
            SPUtil.putBoolean("isShowInvoice", isShow);
        } catch (JSONException e) {
            SPUtil.putBoolean("isShowInvoice", false);
            e.printStackTrace();
        }
    }

    /**
     * Both values are read before anything is written, so a failure on either one stores the
     * fallback pair of version 1 and false. The isExitWhenDisagreePrivacyPolicy value is stored
     * under the isShowUpdatePrivacyPolicy key.
     */
    private static void parsePrivacyConfig(JSONObject jsonObject) {
        try {
            JSONObject configObject = jsonObject.getJSONObject("privacyPolicyConfigNew");
            int configCode = configObject.getInt("policyCode");
            boolean isExitApplication = configObject.getBoolean("isExitWhenDisagreePrivacyPolicy");
            SPUtil.putInt("remotePrivacyPolicyVersion", configCode);
            SPUtil.putBoolean("isShowUpdatePrivacyPolicy", isExitApplication);
        } catch (JSONException e) {
            SPUtil.putInt("remotePrivacyPolicyVersion", 1);
            SPUtil.putBoolean("isShowUpdatePrivacyPolicy", false);
            e.printStackTrace();
        }
    }

    /**
     * Adds flavor-link pairs in array order. The first entry that is not an object, or that lacks
     * flavor or link, ends the loop: earlier pairs remain added and later ones are skipped.
     */
    private static void parseSharedAppLinksConfig(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("sharedAppLinks");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                String flavor = jsonObject2.getString("flavor");
                String link = jsonObject2.getString("link");
                CommonConfig.getInstance().addSharedAppLink(flavor, link);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides randomly, by the percentage configured for the current flavor, whether to show the score dialog.
     */
    private static void parseShowScoreDialogConfig(JSONObject jsonObject1) {
        try {
            // Unlike the comment entrance, this decision is re-rolled on every parse. A missing
            // key gives "0", which never shows the dialog. A non-integer value throws
            // NumberFormatException, which is caught below, and setShowScoreDialog is then not
            // called at all.
            JSONObject jsonObject = jsonObject1.getJSONObject("scorePopupBO");
            boolean isNeedShow = false;
            String flavor = CommonConfig.getInstance().getFlavor();
            // Five named flavors, compared ignoring case, each read their own key; every other
            // flavor reads otherScorePopup. Example: a value of "25" shows the dialog when the
            // random number in [0, 100) is below 25.
            if (flavor.equalsIgnoreCase("huawei")) {
                isNeedShow = Math.random() * 100 < Integer.parseInt(jsonObject.optString("huaweiScorePopup", "0"));
            } else if (flavor.equalsIgnoreCase("honor")) {
                isNeedShow = Math.random() * 100 < Integer.parseInt(jsonObject.optString("honorScorePopup", "0"));
            } else if (flavor.equalsIgnoreCase("xiaomi")) {
                isNeedShow = Math.random() * 100 < Integer.parseInt(jsonObject.optString("xiaomiScorePopup", "0"));
            } else if (flavor.equalsIgnoreCase("oppo")) {
                isNeedShow = Math.random() * 100 < Integer.parseInt(jsonObject.optString("oppoScorePopup", "0"));
            } else if (flavor.equalsIgnoreCase("vivo")) {
                isNeedShow = Math.random() * 100 < Integer.parseInt(jsonObject.optString("vivoScorePopup", "0"));
            } else {
                isNeedShow = Math.random() * 100 < Integer.parseInt(jsonObject.optString("otherScorePopup", "0"));
            }
            CommonConfig.getInstance().setShowScoreDialog(isNeedShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseUpdateConfig(JSONObject jsonObject) {
        // Created before the try so that a failure still installs a fresh, unpopulated bean,
        // replacing whatever CommonConfig held before.
        VersionBean versionBean = new VersionBean();
        try {
            JSONObject updateObject = jsonObject.getJSONObject("appUpdateNew");
            int appVersionFlag = updateObject.getInt("versionCode");
            int appUpdatePolicy = updateObject.getInt("updatePolicy");
            int appPromptPolicy = updateObject.getInt("promptUpdate");
            JSONArray updateLogsObject = updateObject.getJSONArray("updateLogs");
            List<String> updateLogs = new ArrayList<>(updateLogsObject.length());
            for (int i = 0; i < updateLogsObject.length(); i++) {
                updateLogs.add(updateLogsObject.getString(i));
            }
            // These setters run only after every read succeeded, so the bean is either fully
            // filled or left as constructed.
            versionBean.setVersionCode(appVersionFlag);
            // Only the value 1 turns a flag on; 0, 2 or any other number leaves it off.
            versionBean.setNoticeUpdate(appPromptPolicy == 1);
            versionBean.setForceUpdate(appUpdatePolicy == 1);
            versionBean.setUpdateLogs(updateLogs);
            CommonConfig.getInstance().setVersionBean(versionBean);
        } catch (JSONException e) {
            e.printStackTrace();
            CommonConfig.getInstance().setVersionBean(versionBean);
        }
    }

    /**
     * Reads each price key on its own, so a missing or non-numeric key skips only that price.
     * Values of 0 or below are ignored, which keeps the earlier value. Example: remote
     * oneMonthPrice 0 with local 12 keeps 12.
     */
    private static void parseVipPriceConfig(JSONObject jsonObject1) {
        JSONObject jsonObject = null;
        try {
            // When vipPrice is missing, jsonObject stays null and every block below is skipped.
            jsonObject = jsonObject1.getJSONObject("vipPrice");
        } catch (JSONException e) {
            LogUtil.e(TAG, "remote-vip\u6a21\u5757\u5f02\u5e38");
            e.printStackTrace();
        }
        if (jsonObject != null) {
            try {
                double oneMonthPrice = jsonObject.getDouble("oneMonthPrice");
                if (oneMonthPrice > 0) {
                    CommonConfig.getInstance().setOneMonthPrice(oneMonthPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-\u4e00\u4e2a\u6708vip\u5f02\u5e38");
                e.printStackTrace();
            }
        }
        if (jsonObject != null) {
            try {
                double threeMonthsPrice = jsonObject.getDouble("threeMonthsPrice");
                if (threeMonthsPrice > 0) {
                    CommonConfig.getInstance().setThreeMonthsPrice(threeMonthsPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-\u4e09\u4e2a\u6708vip\u5f02\u5e38");
                e.printStackTrace();
            }
        }
        if (jsonObject != null) {
            try {
                double sixMonthsPrice = jsonObject.getDouble("sixMonthsPrice");
                if (sixMonthsPrice > 0) {
                    CommonConfig.getInstance().setSixMonthsPrice(sixMonthsPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-\u516d\u4e2a\u6708vip\u5f02\u5e38");
                e.printStackTrace();
            }
        }
        if (jsonObject != null) {
            try {
                double oneYearPrice = jsonObject.getDouble("oneYearPrice");
                if (oneYearPrice > 0) {
                    CommonConfig.getInstance().setOneYearPrice(oneYearPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-\u4e00\u5e74vip\u5f02\u5e38");
                e.printStackTrace();
            }
        }
        if (jsonObject != null) {
            try {
                double twoYearsPrice = jsonObject.getDouble("twoYearsPrice");
                if (twoYearsPrice > 0) {
                    CommonConfig.getInstance().setTwoYearsPrice(twoYearsPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-\u4e24\u5e74vip\u5f02\u5e38");
                e.printStackTrace();
            }
        }
        if (jsonObject != null) {
            try {
                double permanentPrice = jsonObject.getDouble("permanentPrice");
                if (permanentPrice > 0) {
                    CommonConfig.getInstance().setPermanentPrice(permanentPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-\u6c38\u4e45vip\u5f02\u5e38");
                e.printStackTrace();
            }
        }
        if (jsonObject != null) {
            try {
                double oneDayPrice = jsonObject.getDouble("oneDayPrice");
                if (oneDayPrice > 0) {
                    CommonConfig.getInstance().setOneDayPrice(oneDayPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-\u4e00\u5929vip\u5f02\u5e38");
                e.printStackTrace();
            }
        }
        if (jsonObject != null) {
            try {
                double threeDaysPrice = jsonObject.getDouble("threeDaysPrice");
                if (threeDaysPrice > 0) {
                    CommonConfig.getInstance().setThreeDaysPrice(threeDaysPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-\u4e09\u5929vip\u5f02\u5e38");
                e.printStackTrace();
            }
        }
        if (jsonObject != null) {
            try {
                double sevenDaysPrice = jsonObject.getDouble("sevenDaysPrice");
                if (sevenDaysPrice > 0) {
                    CommonConfig.getInstance().setSevenDaysPrice(sevenDaysPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-\u4e03\u5929vip\u5f02\u5e38");
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same per-key rules as parseVipPriceConfig, applied to the local string.
     * parseConfig runs it before the remote sections, so positive remote prices replace the ones
     * set here.
     */
    private static void parseVipPriceConfigFromLocalJsonConfig() {
        if (TextUtils.isEmpty(localConfigJsonString)) {
            return;
        }

        try {
            JSONObject jsonObject1 = new JSONObject(localConfigJsonString);
            // Malformed local text or a missing data object is handled by the outer catch, and no
            // price is set.
            JSONObject jsonObject = jsonObject1.getJSONObject("data");
            JSONObject priceObject = null;
            try {
                priceObject = jsonObject.getJSONObject("vipPrice");
            } catch (JSONException e) {
                LogUtil.e(TAG, "local-vip\u6a21\u5757\u5f02\u5e38");
                e.printStackTrace();
            }
            if (priceObject != null) {
                try {
                    double oneMonthPrice = priceObject.getDouble("oneMonthPrice");
                    if (oneMonthPrice > 0) {
                        CommonConfig.getInstance().setOneMonthPrice(oneMonthPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-\u4e00\u4e2a\u6708vip\u5f02\u5e38");
                    e.printStackTrace();
                }
            }
            if (priceObject != null) {
                try {
                    double threeMonthsPrice = priceObject.getDouble("threeMonthsPrice");
                    if (threeMonthsPrice > 0) {
                        CommonConfig.getInstance().setThreeMonthsPrice(threeMonthsPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-\u4e09\u4e2a\u6708vip\u5f02\u5e38");
                    e.printStackTrace();
                }
            }
            if (priceObject != null) {
                try {
                    double sixMonthsPrice = priceObject.getDouble("sixMonthsPrice");
                    if (sixMonthsPrice > 0) {
                        CommonConfig.getInstance().setSixMonthsPrice(sixMonthsPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-\u516d\u4e2a\u6708vip\u5f02\u5e38");
                    e.printStackTrace();
                }
            }
            if (priceObject != null) {
                try {
                    double oneYearPrice = priceObject.getDouble("oneYearPrice");
                    if (oneYearPrice > 0) {
                        CommonConfig.getInstance().setOneYearPrice(oneYearPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-\u4e00\u5e74vip\u5f02\u5e38");
                    e.printStackTrace();
                }
            }
            if (priceObject != null) {
                try {
                    double twoYearsPrice = priceObject.getDouble("twoYearsPrice");
                    if (twoYearsPrice > 0) {
                        CommonConfig.getInstance().setTwoYearsPrice(twoYearsPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-\u4e24\u5e74vip\u5f02\u5e38");
                    e.printStackTrace();
                }
            }
            if (priceObject != null) {
                try {
                    double permanentPrice = priceObject.getDouble("permanentPrice");
                    if (permanentPrice > 0) {
                        CommonConfig.getInstance().setPermanentPrice(permanentPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-\u6c38\u4e45vip\u5f02\u5e38");
                    e.printStackTrace();
                }
            }
            if (priceObject != null) {
                try {
                    double oneDayPrice = priceObject.getDouble("oneDayPrice");
                    if (oneDayPrice > 0) {
                        CommonConfig.getInstance().setOneDayPrice(oneDayPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-\u4e00\u5929vip\u5f02\u5e38");
                    e.printStackTrace();
                }
            }
            if (priceObject != null) {
                try {
                    double threeDaysPrice = priceObject.getDouble("threeDaysPrice");
                    if (threeDaysPrice > 0) {
                        CommonConfig.getInstance().setThreeDaysPrice(threeDaysPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-\u4e09\u5929vip\u5f02\u5e38");
                    e.printStackTrace();
                }
            }
            if (priceObject != null) {
                try {
                    double sevenDaysPrice = priceObject.getDouble("sevenDaysPrice");
                    if (sevenDaysPrice > 0) {
                        CommonConfig.getInstance().setSevenDaysPrice(sevenDaysPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-\u4e03\u5929vip\u5f02\u5e38");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "json\u5b57\u7b26\u4e32\u5f02\u5e38");
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the body parses as a JSON object whose top-level code is 200.
     * Unparseable text, a missing or non-numeric code, or any other exception returns false.
     */
    static boolean remoteConfigResponseOk(String responseBody) {
        int code;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            code = jsonObject.getInt("code");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return code == 200;
    }

    /**
     * Runs last in parseConfig. Each of the nine checks is independent and also catches prices
     * left non-positive by state from before this call.
     */
    private static void setDefaultVipPrice() {
        // fall back to the default price wherever no positive price was configured
        if (CommonConfig.getInstance().getOneMonthPrice() <= 0) {
            CommonConfig.getInstance().setOneMonthPrice(CommonConfig.getInstance().getDefaultOneMonthPrice());
        }
        if (CommonConfig.getInstance().getThreeMonthsPrice() <= 0) {
            CommonConfig.getInstance().setThreeMonthsPrice(CommonConfig.getInstance().getDefaultThreeMonthsPrice());
        }
        if (CommonConfig.getInstance().getSixMonthsPrice() <= 0) {
            CommonConfig.getInstance().setSixMonthsPrice(CommonConfig.getInstance().getDefaultSixMonthsPrice());
        }
        if (CommonConfig.getInstance().getOneYearPrice() <= 0) {
            CommonConfig.getInstance().setOneYearPrice(CommonConfig.getInstance().getDefaultOneYearPrice());
        }
        if (CommonConfig.getInstance().getTwoYearsPrice() <= 0) {
            CommonConfig.getInstance().setTwoYearsPrice(CommonConfig.getInstance().getDefaultTwoYearsPrice());
        }
        if (CommonConfig.getInstance().getPermanentPrice() <= 0) {
            CommonConfig.getInstance().setPermanentPrice(CommonConfig.getInstance().getDefaultPermanentPrice());
        }
        if (CommonConfig.getInstance().getOneDayPrice() <= 0) {
            CommonConfig.getInstance().setOneDayPrice(CommonConfig.getInstance().getDefaultOneDayPrice());
        }
        if (CommonConfig.getInstance().getThreeDaysPrice() <= 0) {
            CommonConfig.getInstance().setThreeDaysPrice(CommonConfig.getInstance().getDefaultThreeDaysPrice());
        }
        if (CommonConfig.getInstance().getSevenDaysPrice() <= 0) {
            CommonConfig.getInstance().setSevenDaysPrice(CommonConfig.getInstance().getDefaultSevenDaysPrice());
        }
    }

    /**
     * Only stores the string; nothing is parsed until the next parseConfig call, which reads it
     * again each time.
     */
    public static void setLocalConfigJsonString(String localConfigJsonString) {
        JsonUtil.localConfigJsonString = localConfigJsonString;
    }
}
