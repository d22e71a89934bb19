package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's app-configuration service (what com.wm.common.util.RemoteConfigUtil asks on each start):
 * it holds one configuration per app package (privacy policy version, latest app version, VIP prices, invoice and
 * comment switches, ad slots, share links) and answers a request with the one held for the package it names, the ad
 * slots limited to the requested flavor's (or "other" when that flavor has none). The operator's side (changing what
 * is held) is {@link #app(String)}.
 */
public final class ConfigEndpoints {

    static final String PATH = "/appOther/api/appConfig/getConfig";

    private static final Map<String, AppConfig> APPS = new HashMap<>();

    private ConfigEndpoints() {
    }

    /** What the service holds for one app. */
    public static final class AppConfig {
        public int policyCode = 1;
        public boolean exitWhenDisagreePolicy = true;
        public int latestVersionCode = 1;
        public boolean forceUpdate;
        public boolean promptUpdate;
        public final List<String> updateLogs = new ArrayList<>();
        public final Map<String, Double> vipPrices = new LinkedHashMap<>();
        public boolean showInvoice;
        public int commentEntrancePercent;
        /** Ad slots: each {platMarketFlag, platFlag, adTypeFlag, appId, adId, adProbability, adProbabilityBank}. */
        public final List<JSONObject> ads = new ArrayList<>();
        /** Request/show/click limits per ad type and platform (numbers as strings, intervals in seconds). */
        public final List<JSONObject> adLimits = new ArrayList<>();
        /** The link to the app that "分享应用" shares, per flavor. */
        public final Map<String, String> sharedAppLinks = new LinkedHashMap<>();

        AppConfig() {
            String[] terms = {"oneDayPrice", "threeDaysPrice", "sevenDaysPrice", "oneMonthPrice", "threeMonthsPrice",
                    "sixMonthsPrice", "oneYearPrice", "twoYearsPrice", "permanentPrice"};
            double[] prices = {6, 12, 18, 28, 68, 98, 128, 198, 298};
            for (int i = 0; i < terms.length; i++) {
                vipPrices.put(terms[i], prices[i]);
            }
            sharedAppLinks.put("official", "https://www.example.com/ppttemplate/download.html");
            // the stand-in ad network's slots, for any flavor without slots of its own
            for (String type : new String[]{"launch", "banner", "native", "interstitial", "reward"}) {
                try {
                    ads.add(new JSONObject().put("platMarketFlag", "other").put("platFlag", "netpower").put("adTypeFlag", type)
                            .put("appId", "np-app").put("adId", "np-" + type).put("adProbability", 100).put("adProbabilityBank", 100));
                    adLimits.add(new JSONObject().put("adTypeFlag", type).put("adPlatFlag", "netpower")
                            .put("requestNum", "50").put("requestInterval", "0").put("showNum", "30").put("showInterval", "0")
                            .put("clickNum", "10").put("clickInterval", "0"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The configuration held for a package (created with the service's defaults on first use). */
    public static synchronized AppConfig app(String packageName) {
        return APPS.computeIfAbsent(packageName, p -> new AppConfig());
    }

    static void register(StandInServer server) {
        server.handle(PATH, exchange -> {
            try {
                answer(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    private static void answer(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> form = StandInServer.form(exchange);
        String packageName = form.get("packageName");
        if (packageName == null || packageName.isEmpty()) {
            send(exchange, new JSONObject().put("code", 400).put("msg", "packageName required"));
            return;
        }
        JSONObject data;
        synchronized (ConfigEndpoints.class) {
            data = answer(app(packageName), form.get("flavor"));
        }
        send(exchange, new JSONObject().put("code", 200).put("data", data));
    }

    private static JSONObject answer(AppConfig app, String flavor) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("privacyPolicyConfigNew", new JSONObject().put("policyCode", app.policyCode)
                .put("isExitWhenDisagreePrivacyPolicy", app.exitWhenDisagreePolicy));
        data.put("appUpdateNew", new JSONObject().put("versionCode", app.latestVersionCode)
                .put("updatePolicy", app.forceUpdate ? 1 : 0).put("promptUpdate", app.promptUpdate ? 1 : 0)
                .put("updateLogs", new JSONArray(app.updateLogs)));
        data.put("invoiceConfig", new JSONObject().put("isShow", app.showInvoice));
        data.put("commentConfig", new JSONObject().put("entranceNum", app.commentEntrancePercent));
        JSONObject prices = new JSONObject();
        for (Map.Entry<String, Double> price : app.vipPrices.entrySet()) {
            prices.put(price.getKey(), price.getValue());
        }
        data.put("vipPrice", prices);
        data.put("appInitSet", new JSONObject().put("refreshTime", 30).put("isSearchJump", false).put("keyWords", ""));
        JSONArray links = new JSONArray();
        for (Map.Entry<String, String> link : app.sharedAppLinks.entrySet()) {
            links.put(new JSONObject().put("flavor", link.getKey()).put("link", link.getValue()));
        }
        data.put("sharedAppLinks", links);
        data.put("scorePopupBO", new JSONObject().put("otherScorePopup", "0"));
        boolean flavorHasAds = false;
        for (JSONObject ad : app.ads) {
            flavorHasAds |= ad.optString("platMarketFlag").equals(flavor);
        }
        JSONArray ads = new JSONArray();
        for (JSONObject ad : app.ads) {
            if (ad.optString("platMarketFlag").equals(flavorHasAds ? flavor : "other")) {
                ads.put(ad);
            }
        }
        data.put("allAdConfig", ads);
        data.put("appEfrdList", new JSONArray(app.adLimits));
        return data;
    }

    private static void send(HttpExchange exchange, JSONObject body) throws IOException {
        StandInServer.send(exchange, 200, "application/json", body.toString());
    }
}
