/*
 * Holds the common library's process-wide configuration in one lazily created instance: ids, URLs,
 * flags, price tiers, and lists of ad and permission entries. Most fields have only getters, so
 * their values are the initializers. Setters exist for the prices, the version info, the score
 * dialog, the refresh frequency and the search-ad options. The lists and the shared-link map are
 * changed in place, so every user of the instance sees the same contents.
 */
package com.wm.common;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.wm.common.bean.AdBean;
import com.wm.common.bean.PermissionBean;
import com.wm.common.bean.VersionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共库配置：应用信息、各平台 id、价格、协议地址、广告配置.
 */
public final class CommonConfig {

    /**
     * Its one field has no default and stays null until set through the object getAppInfo returns.
     */
    public static final class AppInfo {
        public String appIconStr;
    }

    /**
     * phoneLogin starts at 1 and can be changed through getNeedDependencyLibsVersionCode.
     */
    public static final class LibsVersionCode {
        public int phoneLogin = 1;
    }

    private final AppInfo appInfo = new AppInfo();
    private final LibsVersionCode needDependencyLibsVersionCode = new LibsVersionCode();
    /**
     * Grows through addAdBean and empties through clearAdBeans; getAdBeans returns this list
     * itself.
     */
    private final List<AdBean> adBeans = new ArrayList<>();
    private final List<PermissionBean> permissions = new ArrayList<>();
    /**
     * Holds one link per flavor; adding again for the same flavor replaces the earlier link.
     */
    private final Map<String, String> sharedAppLinks = new HashMap<>();

    private String flavor = "official";
    private String apiKey = "wm6ZgV5eUl8Xe8Fx";
    private String appId = "ppttemplate";
    private String wxAppId = "";
    private String aliAppId = "";
    private String aliPid = "";
    private String aliRSA2 = "";
    private String oaid = "";
    private String city = "";
    private String customTips = "";
    private String remoteConfigAppFlag = "";
    private String protocolUrl = "https://www.example.com/protocol.html";
    private String policyUrl = "https://www.example.com/policy.html";
    private String contentGenerationUrl = "https://www.example.com/content_generation.html";
    private Class<?> phoneLoginActivity;
    private int subjectType = 1;
    private int policyDialogStyle;
    private int refreshFrequency;
    private boolean cn = true;
    private boolean useIPv6;
    private boolean useNewSubject = true;
    private boolean showContentGeneration = true;
    private boolean hideAgreeCheckBox;
    private boolean showNPAdSpecificCity;
    private boolean showScoreDialog;
    private boolean netpowerAdIsJumpSearch;
    private String netpowerAdSearchKeyword;
    private VersionBean versionBean = new VersionBean();

    /**
     * Current prices start equal to the default getters below and change only through the setters.
     */
    private double oneDayPrice = 6, threeDaysPrice = 12, sevenDaysPrice = 18, oneMonthPrice = 28, threeMonthsPrice = 68,
            sixMonthsPrice = 98, oneYearPrice = 128, twoYearsPrice = 198, permanentPrice = 298;

    private CommonConfig() {
    }

    public static CommonConfig getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initializes Holder once, on the first getInstance call, so exactly one CommonConfig
     * is built and only when first needed.
     */
    private static final class Holder {
        private static final CommonConfig INSTANCE = new CommonConfig();
    }

    /**
     * Returns the application object from the utility library instead of a stored field.
     */
    public Context getContext() {
        return Utils.getApp();
    }

    public String getAppName() {
        return AppUtils.getAppName();
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public LibsVersionCode getNeedDependencyLibsVersionCode() {
        return needDependencyLibsVersionCode;
    }

    /**
     * Always the constant 1.
     */
    public int getMavenVersionCode() {
        return 1;
    }

    public String getFlavor() {
        return flavor;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getAliAppId() {
        return aliAppId;
    }

    public String getAliPid() {
        return aliPid;
    }

    public String getAliRSA2() {
        return aliRSA2;
    }

    public String getOaid() {
        return oaid;
    }

    public String getCity() {
        return city;
    }

    public String getCustomTips() {
        return customTips;
    }

    public String getRemoteConfigAppFlag() {
        return remoteConfigAppFlag;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    /**
     * Fixed local file name paired with the protocol URL; the policy and content-generation
     * getters follow the same pairing.
     */
    public String getProtocolFileName() {
        return "protocol.html";
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public String getPolicyFileName() {
        return "policy.html";
    }

    public String getContentGenerationUrl() {
        return contentGenerationUrl;
    }

    public String getContentGenerationFileName() {
        return "content_generation.html";
    }

    public Class<?> getPhoneLoginActivity() {
        return phoneLoginActivity;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public int getPolicyDialogStyle() {
        return policyDialogStyle;
    }

    /**
     * Returns the internal list, so a change made by one caller is seen by every later caller.
     */
    public List<PermissionBean> getPermissions() {
        return permissions;
    }

    public boolean isCN() {
        return cn;
    }

    public boolean isUseIPv6() {
        return useIPv6;
    }

    public boolean isUseNewSubject() {
        return useNewSubject;
    }

    public boolean isShowContentGeneration() {
        return showContentGeneration;
    }

    public boolean isHideAgreeCheckBox() {
        return hideAgreeCheckBox;
    }

    public boolean isShowNPAdSpecificCity() {
        return showNPAdSpecificCity;
    }

    public void setShowScoreDialog(boolean showScoreDialog) {
        this.showScoreDialog = showScoreDialog;
    }

    public void setRefreshFrequency(int refreshFrequency) {
        this.refreshFrequency = refreshFrequency;
    }

    public void setNetpowerAdIsJumpSearch(boolean netpowerAdIsJumpSearch) {
        this.netpowerAdIsJumpSearch = netpowerAdIsJumpSearch;
    }

    public void setNetpowerAdSearchKeyword(String netpowerAdSearchKeyword) {
        this.netpowerAdSearchKeyword = netpowerAdSearchKeyword;
    }

    public void addSharedAppLink(String flavor, String link) {
        sharedAppLinks.put(flavor, link);
    }

    /**
     * Returns null for a flavor that was never added.
     */
    public String getSharedAppLink(String flavor) {
        return sharedAppLinks.get(flavor);
    }

    public VersionBean getVersionBean() {
        return versionBean;
    }

    /**
     * Replaces the whole bean; callers that fetched the old one keep that object.
     */
    public void setVersionBean(VersionBean versionBean) {
        this.versionBean = versionBean;
    }

    public List<AdBean> getAdBeans() {
        return adBeans;
    }

    public void addAdBean(AdBean adBean) {
        adBeans.add(adBean);
    }

    public void clearAdBeans() {
        adBeans.clear();
    }

    public double getOneDayPrice() { return oneDayPrice; }
    public double getThreeDaysPrice() { return threeDaysPrice; }
    public double getSevenDaysPrice() { return sevenDaysPrice; }
    public double getOneMonthPrice() { return oneMonthPrice; }
    public double getThreeMonthsPrice() { return threeMonthsPrice; }
    public double getSixMonthsPrice() { return sixMonthsPrice; }
    public double getOneYearPrice() { return oneYearPrice; }
    public double getTwoYearsPrice() { return twoYearsPrice; }
    public double getPermanentPrice() { return permanentPrice; }

    /**
     * Setters change only the current price, never the default; after setOneMonthPrice(20),
     * getOneMonthPrice gives 20 while getDefaultOneMonthPrice still gives 28.
     */
    public void setOneDayPrice(double price) { oneDayPrice = price; }
    public void setThreeDaysPrice(double price) { threeDaysPrice = price; }
    public void setSevenDaysPrice(double price) { sevenDaysPrice = price; }
    public void setOneMonthPrice(double price) { oneMonthPrice = price; }
    public void setThreeMonthsPrice(double price) { threeMonthsPrice = price; }
    public void setSixMonthsPrice(double price) { sixMonthsPrice = price; }
    public void setOneYearPrice(double price) { oneYearPrice = price; }
    public void setTwoYearsPrice(double price) { twoYearsPrice = price; }
    public void setPermanentPrice(double price) { permanentPrice = price; }

    /**
     * These literals repeat the field initializers above; changing one side alone makes current
     * and default prices differ before any setter is called.
     */
    public double getDefaultOneDayPrice() { return 6; }
    public double getDefaultThreeDaysPrice() { return 12; }
    public double getDefaultSevenDaysPrice() { return 18; }
    public double getDefaultOneMonthPrice() { return 28; }
    public double getDefaultThreeMonthsPrice() { return 68; }
    public double getDefaultSixMonthsPrice() { return 98; }
    public double getDefaultOneYearPrice() { return 128; }
    public double getDefaultTwoYearsPrice() { return 198; }
    public double getDefaultPermanentPrice() { return 298; }
}
