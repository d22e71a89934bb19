/*
 * Chooses which platform's configured ad to use for a given ad type. Each lookup reads the bean
 * list from CommonConfig and keeps beans whose type exactly equals the requested type and whose
 * platform-type key AdLimitManager still allows. getRandomPlatform then draws one of them,
 * weighted by each bean's first or second chance for the requested time slot, and log reports the
 * pick. getConfig can first rewrite those chances so that only AD_PLATFORM_NETPOWER beans can win
 * in certain cities; the separate per-format getters marked @Deprecated run the same filter and
 * draw without that step.
 */
package com.wm.common.ad;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.bean.AdBean;
import com.wm.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告配置管理类
 */
public final class AdConfigManager {

    private static final String TAG = "AdConfigManager";

    /**
     * Holds only static helpers, so instances are never needed.
     */
    private AdConfigManager() {
    }

    @Deprecated
    public static AdBean getBannerConfig(String type, int time) {
        List<AdBean> data = CommonConfig.getInstance().getAdBeans();
        List<AdBean> banners = new ArrayList<>();
        for (AdBean bean : data) {
            if (TextUtils.equals(type, bean.getType())) {
                // The limit key joins platform and type with a dash, e.g. platform "p" with type
                // "banner" gives "p-banner".
                String key = bean.getPlatform() + "-" +bean.getType();
                boolean canRequest = AdLimitManager.getInstance().isCanRequest(key, bean);
                if (canRequest) {
                    banners.add(bean);
                }
            }
        }
        AdBean adBean = getRandomPlatform(banners, time);
        log(type, adBean);
        return adBean;
    }

    /**
     * Weights are index-aligned with list: getFirst for AD_TIME_FIRST, getSecond for
     * AD_TIME_SECOND. Any other time value leaves every entry at 0, which getRandomPlatform treats
     * like an all-zero slot.
     */
    private static int[] getChances(List<AdBean> list, int time) {
        int[] chances = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            AdBean bean =  list.get(i);
            if (time == AdConstant.AD_TIME_FIRST) {
                chances[i] = bean.getFirst();
            } else if (time == AdConstant.AD_TIME_SECOND) {
                chances[i] = bean.getSecond();
            }
        }
        return chances;
    }

    /**
     * Returns null when the bean list is null or empty, when nothing of this type passes the limit
     * check, or when all weights in both slots are 0.
     */
    public static AdBean getConfig(String type, int time) {
        List<AdBean> data = CommonConfig.getInstance().getAdBeans();
        //.只展示网维的广告
        if(data != null && CommonConfig.getInstance().isShowNPAdSpecificCity() && isOnlyShowNPAd()){
            // With 100/100 on AD_PLATFORM_NETPOWER beans and 0/0 on every other bean, the weighted
            // draw can only land on that platform. The weights are written onto the bean objects
            // that getAdBeans returned, not onto copies.
            for(int i=0;i<data.size();i++){
                if(AdConstant.AD_PLATFORM_NETPOWER.equals(data.get(i).getPlatform())){
                    data.get(i).setFirst(100);
                    data.get(i).setSecond(100);
                }else{
                    data.get(i).setFirst(0);
                    data.get(i).setSecond(0);
                }
            }
        }

        if(data == null || data.size() == 0){
            return null;
        }

        // Filtering happens after any override, so the rewritten weights are the ones the draw
        // sees.
        List<AdBean> list = new ArrayList<>();
        for (AdBean bean : data) {
            if (TextUtils.equals(type, bean.getType())) {
                String key = bean.getPlatform() + "-" +bean.getType();
                boolean canRequest = AdLimitManager.getInstance().isCanRequest(key, bean);
                if (canRequest) {
                    list.add(bean);
                }
            }
        }
        AdBean adBean = getRandomPlatform(list, time);
        log(type, adBean);
        return adBean;
    }

    @Deprecated
    public static AdBean getInterstitialConfig(String type, int time) {
        List<AdBean> data = CommonConfig.getInstance().getAdBeans();
        List<AdBean> interstitials = new ArrayList<>();
        for (AdBean bean : data) {
            if (TextUtils.equals(type, bean.getType())) {
                String key = bean.getPlatform() + "-" +bean.getType();
                boolean canRequest = AdLimitManager.getInstance().isCanRequest(key, bean);
                if (canRequest) {
                    interstitials.add(bean);
                }
            }
        }
        AdBean adBean = getRandomPlatform(interstitials, time);
        log(type, adBean);
        return adBean;
    }

    @Deprecated
    public static AdBean getNativeConfig(String type, int time) {
        List<AdBean> data = CommonConfig.getInstance().getAdBeans();
        List<AdBean> natives = new ArrayList<>();
        for (AdBean bean : data) {
            if (TextUtils.equals(type, bean.getType())) {
                String key = bean.getPlatform() + "-" +bean.getType();
                boolean canRequest = AdLimitManager.getInstance().isCanRequest(key, bean);
                if (canRequest) {
                    natives.add(bean);
                }
            }
        }
        AdBean adBean = getRandomPlatform(natives, time);
        log(type, adBean);
        return adBean;
    }

    /**
     * 获取CommonConfig中配置的广告平台及其appId
     */
    static Map<String, String> getPlatforms() {
        // Holds one entry per distinct platform. When several beans share a platform, e.g. its
        // banner and splash beans, the appId of the last one in list order wins because put
        // replaces the earlier value.
        Map<String, String> platformAppIds = new HashMap<>();
        List<AdBean> data = CommonConfig.getInstance().getAdBeans();
        for (AdBean bean : data) {
            platformAppIds.put(bean.getPlatform(), bean.getAppId());
        }
        return platformAppIds;
    }

    /**
     * 根据概率值获取广告配置
     */
    private static AdBean getRandomPlatform(List<AdBean> list, int time) {
        // No candidates means no pick; returning here also avoids building an empty weight array.
        if(list.size() <= 0){
            return null;
        }
        int[] chances = getChances(list, time);

        /**
         * 计算选择的基数
         */
        int totalValue = 0;
        for (int value : chances) {
            totalValue += value;
        }
        /**
         * 如果当前时段的权重总值为0,改用另一时段的权重值
         */
        if (totalValue == 0) {
            //如果当前是第一次请求,则取second的概率,反之取first的概率
            chances = getChances(list, time == AdConstant.AD_TIME_FIRST ? AdConstant.AD_TIME_SECOND : AdConstant.AD_TIME_FIRST);
            // totalValue is still 0 at this point, so after this loop it is the sum of the other
            // slot's weights alone.
            for (int value : chances) {
                totalValue += value;
            }
            if (totalValue == 0) {
                LogUtil.e(TAG, "概率总值为0");
                return null;
            }
        }
        // Worked example: weights [30, 70] give totalValue 100; a random of 45.2 passes index 0
        // (offset 30) and stops at index 1 (offset 100). Math.random() is below 1, so random is
        // below totalValue and the loop always breaks. A bean of weight 0 adds nothing to offset,
        // so it can never be picked.
        double random = Math.random() * totalValue;
        int offset = 0;
        int result = 0;
        for (int i = 0; i < chances.length; i++) {
            offset += chances[i];
            if (random < offset) {
                result = i;
                break;
            }
        }
        AdBean adBean = list.get(result);
        return adBean;
    }

    @Deprecated
    public static AdBean getRewardConfig(String type, int time) {
        List<AdBean> data = CommonConfig.getInstance().getAdBeans();
        List<AdBean> rewards = new ArrayList<>();
        for (AdBean bean : data) {
            if (TextUtils.equals(type, bean.getType())) {
                String key = bean.getPlatform() + "-" +bean.getType();
                boolean canRequest = AdLimitManager.getInstance().isCanRequest(key, bean);
                if (canRequest) {
                    rewards.add(bean);
                }
            }
        }
        AdBean adBean = getRandomPlatform(rewards, time);
        log(type, adBean);
        return adBean;
    }

    @Deprecated
    public static AdBean getSplashConfig(String type, int time) {
        List<AdBean> data = CommonConfig.getInstance().getAdBeans();
        List<AdBean> splashes = new ArrayList<>();
        for (AdBean bean : data) {
            if (TextUtils.equals(type, bean.getType())) {
                String key = bean.getPlatform() + "-" +bean.getType();
                boolean canRequest = AdLimitManager.getInstance().isCanRequest(key, bean);
                if (canRequest) {
                    splashes.add(bean);
                }
            }
        }
        AdBean adBean = getRandomPlatform(splashes, time);
        log(type, adBean);
        return adBean;
    }

    /**
     * Uses the same type and limit filter as getConfig but ignores weights. It can return true
     * when every matching bean has 0 in both slots, which makes getConfig return null.
     */
    public static boolean hasConfig(String type) {
        List<AdBean> data = CommonConfig.getInstance().getAdBeans();
        List<AdBean> banners = new ArrayList<>();
        for (AdBean bean : data) {
            if (TextUtils.equals(type, bean.getType())) {
                String key = bean.getPlatform() + "-" +bean.getType();
                boolean canRequest = AdLimitManager.getInstance().isCanRequest(key, bean);
                if (canRequest) {
                    banners.add(bean);
                }
            }
        }
        return banners.size() > 0;
    }

    @Deprecated
    public static boolean hasRewardConfig() {
        // Reward types are matched by substring, so any type name containing "reward" counts, not
        // just AD_TYPE_REWARD. AdLimitManager is not consulted here.
        List<AdBean> data = CommonConfig.getInstance().getAdBeans();
        if (null == data) {
            return false;
        }
        List<AdBean> list = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (AdBean adBean : data) {
            if (adBean.getType() != null && adBean.getType().contains("reward")) {
                list.add(adBean);
                set.add(adBean.getType());
            }
        }

        // Beans are grouped per exact type so weights are summed type by type.
        Map<String, List<AdBean>> map = new HashMap<>();
        for (String key : set) {
            map.put(key, new ArrayList<>());
        }
        for (AdBean adBean : list) {
            if (map.containsKey(adBean.getType())) {
                List<AdBean> adBeans = map.get(adBean.getType());
                adBeans.add(adBean);
            }
        }
        for (String key : set) {
            List<AdBean> beans = map.get(key);
            int first = 0;
            int second = 0;
            for (AdBean adBean : beans) {
                first += adBean.getFirst();
                second += adBean.getSecond();
            }
            // One type whose beans sum above 0 in either slot is enough to answer true.
            if (first > 0 || second > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断特定城市是否只展示网维
     */
    private static boolean isOnlyShowNPAd(){
        // The answer depends on both the build flavor and the city: each listed flavor has its own
        // fixed set of city names. An unlisted flavor or a city outside its set gives false. A
        // null city also gives false, because equals is called on the literal.
        String city = CommonConfig.getInstance().getCity();
        switch (CommonConfig.getInstance().getFlavor()){
            case "xiaomi": return "北京".equals(city) || "南京".equals(city);
            case "huawei": return "深圳".equals(city) || "东莞".equals(city) ||
                    "北京".equals(city) || "南京".equals(city);
            case "vivo": return "深圳".equals(city) || "东莞".equals(city) || "南京".equals(city);
            case "oppo": return "深圳".equals(city) || "东莞".equals(city) || "成都".equals(city);
            case "tencent": return "深圳".equals(city);
        }
        return false;
    }

    /**
     * Both outcomes are logged at error level. A successful pick also logs its appId and adId.
     */
    private static void log(String type, AdBean adBean) {
        if (adBean == null) {
            LogUtil.e(TAG, "无此tag的" + type + "广告配置");
        } else {
            LogUtil.e(TAG, "type:" + adBean.getType() + ";platform:" + adBean.getPlatform() + ";appId:" + adBean.getAppId() + ";adId:" + adBean.getAdId());
        }
    }

}
