/*
 * Collects the device, app, network, location and install-attribution values used as tracking
 * parameters, reading the application context from CommonConfig. Most getters fill their field on
 * the first call that finds it empty and then reuse it, so an empty result is looked up again on
 * the next call. Some getters re-read their source on every call instead: install source,
 * first-active channel, OAID and A/B labels. Channel-type getters fall back to the build flavor.
 * The IP-location getters share one IPLocation. The three MAC getters share a failure counter.
 * isUpdate compares the version code with one kept in shared preferences and remembers its answer
 * for this instance.
 */
package com.wm.netpoweranalysis.bean;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.wm.common.CommonConfig;
import com.wm.common.bean.IPLocation;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.DeviceUtils;
import com.wm.common.util.HiddenFileUtils;
import com.wm.common.util.IdUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.MD5Util;
import com.wm.common.util.SPUtil;
import com.wm.common.util.SignCheck;
import com.wm.netpoweranalysis.DataPersistence;
import com.wm.netpoweranalysis.abTest.AbTestManager;
import com.wm.netpoweranalysis.abTest.AbTestParseUtil;
import com.wm.netpoweranalysis.bean.abtest.AbTestInfoBean;
import com.wm.netpoweranalysis.bean.abtest.AbTestTaskBean;
import com.wm.netpoweranalysis.installReferrer.InstallReferrerUtil;
import com.wm.netpoweranalysis.installReferrer.InstallSourceEventUtils;
import com.wm.netpoweranalysis.utils.IPParseUtilsNew;
import com.wm.netpoweranalysis.utils.Utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * 该类用户封装 domain 基本的参数，如 Android、 appVersion ...
 */
public class TrackParamsBean {

    /**
     * mac 地址
     */
    private String mac;
    /**
     * mac 地址，md5 mac = "ABC"
     */
    private String mac_md5;

    /**
     * mac 地址，md5 mac = "A:B:C"
     */
    private String mac1_md5;
    /**
     * 隐藏文件中保存的 deviceId
     */
    private String wmDeviceId;
    /**
     * 设备 id
     */
    private String deviceId;
    /**
     * 由设备id和包名生成的用户id
     */
    private String userId;
    /**
     * 应用包名
     */
    private String appBundle;
    /**
     * 应用版本名称
     */
    private String appVersion;
    /**
     * Holds the integer version code as text, for example 42 becomes "42".
     */
    private String appVersionCode;
    /**
     * Nothing in this class assigns category or the screen fields. Their getters call
     * Utils.initScreenInfo when a field is empty and then return whatever the field holds.
     */
    public String category;
    /**
     * android
     */
    private String os;
    /**
     * android os_version
     */
    private String osVersion;

    /**
     * device brand
     */
    private String deviceBrand;
    /**
     * device models
     */
    private String deviceModels;
    /**
     * language
     */
    private String language;
    /**
     * screen
     */
    public String screen;
    public String screenHeight;
    public String screenWidth;
    /**
     * physical memory
     */
    private String physicalMemory;
    private String android_ua;
    private String webView_ua;
    /**
     * 集成此SDK的app 安装referrer
     */
    private String installSource;

    /**
     * 最后更新的渠道
     */
    private String updateSource;
    /**
     * app 第一次安装的渠道
     */
    private String firstActive;

    /**
     * A value of zero means the install times have not been read yet. Both getters call
     * initInstalTime while their field is zero.
     */
    private long lastUpdateTime;
    private long firstInstallTime;

    /**
     * Cached location from the IP lookup, replaced whenever it reports that it has no value.
     */
    private IPLocation ipLocationBean;
    private Location location;


    /**
     * 纬度和经度信息（暂留）
     */
    private String lat;
    private String lng;


    /**
     * abtest 任务数据
     */
    private List<AbTestTaskBean> abTestBeans;
    /**
     * Built at most once; once it is non-null it is never rebuilt for this instance.
     */
    private JSONObject abTestData;

    /**
     * Shared by getSignMd5 and isGenuine, so only one SignCheck is created per instance.
     */
    private SignCheck isValidateSign;//判断是否正版

    /**
     * Counts failed MAC lookups across all three MAC getters; after the third failure the count is
     * 3, which is above 2, and every MAC getter returns "". A missing permission does not increase
     * the count.
     */
    private int macRetryCount = 0;
    /** 本次启动是否为覆盖安装（首次判断后保持，供激活与归因共用）. */
    private Boolean isUpdate;
    /**
     * Static wrapper around WebSettings.getDefaultUserAgent; getWebView_UA catches anything it
     * throws.
     */
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * If the package lookup fails, both times stay zero, so each later call to a time getter tries
     * the lookup again.
     */
    private void initInstalTime() {
        PackageManager pm = CommonConfig.getInstance().getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(CommonConfig.getInstance().getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return;
        }

        firstInstallTime = packageInfo.firstInstallTime;
        lastUpdateTime = packageInfo.lastUpdateTime;

        LogUtil.e("NetpowerTrackUtil", "first install time : " + firstInstallTime + " last update time :" + lastUpdateTime);
    }

    /**
     * Null or empty input gives "", and so does any decoding error. For example, "a%20b" and "a+b"
     * both decode to "a b".
     */
    public static String toURLDecoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            LogUtil.e("urlencode", "toURLDecoded error:" + paramString);
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLDecoder.decode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            LogUtil.e("urlencode", "toURLDecoded error:" + paramString + localException);
        }

        return "";
    }

    /**
     * Null or empty input gives "", and so does any encoding error. For example, "a b" encodes to
     * "a+b" and "/" encodes to "%2F".
     */
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            LogUtil.e("urlencode", "toURLEncoded error:" + paramString);
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");

            return str;
        } catch (Exception localException) {
            LogUtil.e("urlencode", "toURLEncoded error:" + paramString + localException);
        }

        return "";
    }

    /**
     * Reloads the task list on every call and stores it in abTestBeans, which getUsefulAbTestData
     * also reads. Version names are joined with commas: tasks named v1 and v2 give "v1,v2", and no
     * tasks give "".
     */
    public String getAbTestLabels() {
        abTestBeans = AbTestManager.getInstance().getUsefulAbTestData();
        StringBuffer abTestLabels = null;

        if (abTestBeans != null && abTestBeans.size() > 0) {
            abTestLabels = new StringBuffer();
            for (int i = 0; i < abTestBeans.size(); i++) {
                AbTestTaskBean taskBean = abTestBeans.get(i);
                AbTestInfoBean infoBean = taskBean.getClientAbInfoVOs();
                if (infoBean != null) {
                    int max = abTestBeans.size() - 1;
                    abTestLabels.append(infoBean.getVersionName());
                    if (max != i) {
                        abTestLabels.append(",");
                    }
                }
            }
        }

        if (abTestLabels != null) {
            return abTestLabels.toString();
        }
        return "";
    }

    /**
     * 读取隐藏文件中的ID（wm_device_id），没有则生成并写入
     */
    public synchronized String getAndWriteWmDeviceId() {
        wmDeviceId = HiddenFileUtils.getHideFileWmDeviceId();
        if (TextUtils.isEmpty(wmDeviceId)) {
            wmDeviceId = HiddenFileUtils.generatorAndSaveWmDeviceIdToHideFile();
        }
        return wmDeviceId;
    }

    public String getAndroid_UA() {
        // If the http.agent property is null, toURLEncoded returns "", so the property is read
        // again on the next call.
        if (TextUtils.isEmpty(android_ua)) {
            String str = System.getProperty("http.agent");
            android_ua = toURLEncoded(str);
        }
        return android_ua;
    }

    public String getAppBundle() {
        if (TextUtils.isEmpty(appBundle)) {
            appBundle = CommonConfig.getInstance().getContext().getPackageName();
        }
        return appBundle;
    }

    public String getAppVersion() {
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = AppInfoUtil.getVersionName(CommonConfig.getInstance().getContext());
        }


        return appVersion;
    }

    public String getAppVersionCode() {
        if (TextUtils.isEmpty(appVersionCode)) {
            appVersionCode = String.valueOf(AppInfoUtil.getVersionCode());
        }
        return appVersionCode;
    }

    public String getCategory() {
        if (TextUtils.isEmpty(category)) {
            Utils.initScreenInfo();
        }
        return category;
    }

    /**
     * app 渠道
     */
    public String getChannelName() {
        return CommonConfig.getInstance().getFlavor();
    }

    public String getCity() {
        // Every getIpLocationBean call refetches while the cached bean has no value, so the null
        // check and the read that follows can each trigger a lookup.
        if (getIpLocationBean() != null) {
            return getIpLocationBean().getCity();
        }
        return "";
    }

    public String getDeviceBrand() {
        if (TextUtils.isEmpty(deviceBrand)) {
            deviceBrand = Build.BRAND;
        }
        return deviceBrand;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = IdUtil.getAnzhuoID();
        }
        return deviceId;
    }

    public String getDeviceModels() {
        if (TextUtils.isEmpty(deviceModels)) {
            deviceModels = Build.MODEL;
        }
        return deviceModels;
    }

    public String getDistrict() {
        if (getIpLocationBean() != null) {
            return getIpLocationBean().getDistrict();
        }
        return "";
    }

    public String getFirstActiveChannelName() {
        // Read from persistence on every call and not cached. When the stored value is empty, the
        // build flavor is returned.
        firstActive = DataPersistence.getInstance().getFirstActive();
        if (TextUtils.isEmpty(firstActive)) {
            return CommonConfig.getInstance().getFlavor();
        }
        return firstActive;
    }

    public long getFirstInstallTime() {
        if (firstInstallTime == 0) {
            initInstalTime();
        }
        return firstInstallTime;
    }

    public String getInstallSource() {
        // The install referrer comes first, then the persisted install-source channel, then the
        // build flavor. The field is overwritten on each call, so nothing is cached.
        installSource = InstallReferrerUtil.getInstance().getInstallReferrer();
        if (TextUtils.isEmpty(installSource)) {
            installSource = DataPersistence.getInstance().getInstallSourceChannel();
        }
        if (TextUtils.isEmpty(installSource)) {
            return CommonConfig.getInstance().getFlavor();
        }
        return installSource;
    }

    public String getIp() {

        // The remote IP takes priority; the IP from the location lookup is used only when the
        // remote IP is empty.
        String remoteIp = InstallSourceEventUtils.getRemoteIp();
        if (!TextUtils.isEmpty(remoteIp)) {
            return remoteIp;
        }

        if (getIpLocationBean() != null && !TextUtils.isEmpty(getIpLocationBean().getIp())) {
            return getIpLocationBean().getIp();
        }
        return "";
    }

    public IPLocation getIpLocationBean() {
        if (ipLocationBean == null || !ipLocationBean.isHasValue()) {
            ipLocationBean = IPParseUtilsNew.getIPInfo();
        }
        return ipLocationBean;
    }

    public String getLanguage() {
        if (TextUtils.isEmpty(language)) {
            language = AppInfoUtil.getLanguageCode();
        }
        return language;
    }

    public long getLastUpdateTime() {
        if (lastUpdateTime == 0) {
            initInstalTime();
        }
        return lastUpdateTime;
    }

    public String getLatitude() {
        if (getIpLocationBean() != null) {
            return getIpLocationBean().getLat();
        }
        return "";
    }

    public Location getLocation() {
        if (location == null) {
            location = Utils.getLocationInfo();
        }
        return location;
    }

    public String getLongitude() {
        if (getIpLocationBean() != null) {
            return getIpLocationBean().getLng();
        }
        return "";
    }

    public String getMac() {
        // Once three lookups have failed, this returns "" without attempting the lookup again.
        if (macRetryCount > 2) {
            return "";
        }
        if (!HiddenFileUtils.isHasPermission(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET)) {
            return "";
        }

        // A non-empty MAC is cached; an empty result increases the shared failure count and is
        // retried on the next call.
        if (TextUtils.isEmpty(mac)) {
            mac = DeviceUtils.getMacAddress();

            if (TextUtils.isEmpty(mac)) {
                macRetryCount++;
            }
        }
        if (mac == null) {
            return "";
        }
        return mac;
    }

    public String getMac1_md5() {
        if (macRetryCount > 2) {
            return "";
        }
        if (!HiddenFileUtils.isHasPermission(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET)) {
            return "";
        }

        // Hashes the upper-cased MAC with its colons kept, so "aa:bb:cc" is hashed as "AA:BB:CC".
        // A failed lookup increases the shared count and returns "".
        if (TextUtils.isEmpty(mac1_md5)) {
            String macAddress = DeviceUtils.getMacAddress();
            if (TextUtils.isEmpty(macAddress)) {
                macRetryCount++;
                return "";
            }
            mac1_md5 = MD5Util.MD5ToLow32(macAddress.toUpperCase());
        }
        return mac1_md5;
    }

    public String getMac_md5() {
        if (macRetryCount > 2) {
            return "";
        }
        if (!HiddenFileUtils.isHasPermission(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET)) {
            return "";
        }

        if (TextUtils.isEmpty(mac_md5)) {
            String macAddress = DeviceUtils.getMacAddress();
            if (TextUtils.isEmpty(macAddress)) {
                macRetryCount++;
                return "";
            }
            // The colons are removed before upper-casing, so "aa:bb:cc" is hashed as "AABBCC".
            macAddress = macAddress.replaceAll(":", "");
            mac_md5 = MD5Util.MD5ToLow32(macAddress.toUpperCase());
        }
        return mac_md5;
    }

    public String getNation() {
        if (getIpLocationBean() != null) {
            return getIpLocationBean().getNation();
        }
        return "";
    }

    public String getOaid() {
        // The configured OAID takes priority over IdUtil. The result is not cached, so both
        // sources are consulted again on every call.
        String oaid = CommonConfig.getInstance().getOaid();
        if (TextUtils.isEmpty(oaid)) {
            oaid = IdUtil.getOAID();
        }
        return oaid;
    }

    public String getOs() {
        if (TextUtils.isEmpty(os)) {
            os = "android";
        }
        return os;
    }

    public String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public String getPhysicalMemory() {
        if (TextUtils.isEmpty(physicalMemory)) {
            physicalMemory = Utils.getTotalMemory(CommonConfig.getInstance().getContext());
        }
        return physicalMemory;
    }

    public String getProvince() {
        if (getIpLocationBean() != null) {
            return getIpLocationBean().getProvince();
        }
        return "";
    }

    public String getScreen() {
        if (TextUtils.isEmpty(screen)) {
            Utils.initScreenInfo();
        }
        return screen;
    }

    public String getScreenHeight() {
        if (TextUtils.isEmpty(screenHeight)) {
            Utils.initScreenInfo();
        }
        return screenHeight;
    }

    public String getScreenWidth() {
        if (TextUtils.isEmpty(screenWidth)) {
            Utils.initScreenInfo();
        }
        return screenWidth;
    }

    /**
     * 获取到ｓｉｇｎ　的　md5
     */

    public String getSignMd5() {
        // check() runs here only when this method creates the SignCheck. If isGenuine created it
        // first, isGenuine has already called check().
        if (isValidateSign == null) {
            isValidateSign = new SignCheck(CommonConfig.getInstance().getContext());
            isValidateSign.check();
        }
        return isValidateSign.getSign();
    }

    public String getUpdateSource() {
        // Only a non-empty source is cached; the flavor fallback is not stored, so an empty source
        // is looked up again next time.
        if (TextUtils.isEmpty(updateSource)) {
            updateSource = InstallSourceEventUtils.getInstance().getUpdateInstallSource();
        }
        if (TextUtils.isEmpty(updateSource)) {
            return CommonConfig.getInstance().getFlavor();
        }
        return updateSource;
    }


    public JSONObject getUsefulAbTestData() {
        // Reuses the task list loaded by getAbTestLabels when one exists. An empty or null list
        // leaves abTestData null, and an empty non-null list is not reloaded here.
        if (abTestData == null) {
            if (abTestBeans == null) {
                abTestBeans = AbTestManager.getInstance().getUsefulAbTestData();
            }
            if (abTestBeans != null && abTestBeans.size() > 0) {
                abTestData = AbTestParseUtil.parseAbTestTaskBeanToJson(abTestBeans);
            }
        }
        return abTestData;
    }

    /**
     * 用户ID
     */
    public String getUserId() {

        // The ID is the MD5 of the device ID followed by the package name, for example the MD5 of
        // "id123" + "com.x.y".
        if (TextUtils.isEmpty(userId)) {
            String str = getDeviceId() + getAppBundle();
            userId = MD5Util.MD5ToLow32(str);
        }
        return userId;

    }

    /**
     * WebView 的useragent
     */
    public String getWebView_UA() {

        // Any failure stores "", so the next call tries again.
        if (TextUtils.isEmpty(webView_ua)) {
            try {
                webView_ua = getUserAgent(CommonConfig.getInstance().getContext());
                webView_ua = toURLEncoded(webView_ua);
            } catch (Exception e) {
                webView_ua = "";
                e.printStackTrace();
            }
        }
        return webView_ua;
    }

    public boolean isGenuine() {
        // Unlike getSignMd5, this calls check() on every call, not only when the SignCheck is
        // created.
        if (isValidateSign == null) {
            isValidateSign = new SignCheck(CommonConfig.getInstance().getContext());
        }
        return isValidateSign.check();
    }

    /**
     * 判断是否是覆盖安装
     */
    public boolean isUpdate() {
        if (isUpdate != null) {
            return isUpdate;
        }
        // Trace: stored 0, current 5 gives false, a fresh install, and stores 5. Stored 4, current
        // 5 gives true and stores 5. Stored 5, current 5 gives false with no write. A stored value
        // higher than the current one also gives false with no write.
        isUpdate = false;

        int versionCode = AppInfoUtil.getVersionCode();

        int lastVersionCode = SPUtil.getInt("wm_sp_last_version_code", 0);

        if (lastVersionCode < versionCode) {
            // A stored value of 0 means no earlier version was recorded, so an install where the
            // preference was never written counts as new, not as an update.
            isUpdate = lastVersionCode > 0;

            SPUtil.putInt("wm_sp_last_version_code", versionCode);
        }

        return isUpdate;
    }

}
