/*
 * Serves as a base for platform managers that keeps every banner and native adapter they hand out,
 * so the ads can be destroyed later. Subclasses register each instance with addBanner or
 * addNative. The destroy methods then call destroy on all tracked instances, or only on those
 * bound to a given container, and drop them from the list.
 */
package com.wm.common.ad;

import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 联盟SDK的基类,方便销毁广告资源
 */
public abstract class BaseAdManager {

    /**
     * 横幅列表缓存
     */
    private List<BannerAdapter> banners = new ArrayList<>();

    /**
     * 信息流列表缓存
     */
    private List<NativeAdapter> natives = new ArrayList<>();

    protected BaseAdManager() {
    }

    /**
     * 添加横幅广告以便销毁
     */
    protected void addBanner(BannerAdapter banner) {
        banners.add(banner);
    }

    /**
     * 添加信息流广告以便销毁
     */
    protected void addNative(NativeAdapter nativeAd) {
        natives.add(nativeAd);
    }


    /**
     * 销毁所有横幅广告实例,重新加载新的广告的时候可以调用
     */
    public void destroyBanner() {
        // Each tracked banner is destroyed first; the list is then cleared, so a second call does
        // nothing.
        for (BannerAdapter item : banners) {
            item.destroyBanner();
        }
        banners.clear();
    }

    /**
     * 根据布局销毁所有横幅广告实例,重新加载新的广告的时候可以调用
     */
    public void destroyBannerByContainer(BannerLayout adContainer) {
        // Matches are gathered first and removed after the loop. Removing from the list inside a
        // for-each loop would throw ConcurrentModificationException.
        List<BannerAdapter> tempList = new ArrayList<>();
        for (BannerAdapter item : banners) {
            if (item.isCurrentAdContainer(adContainer)) {
                item.destroyBanner();
                tempList.add(item);
            }
        }
        banners.removeAll(tempList);
    }

    /**
     * 销毁所有信息流广告实例,重新加载新的广告的时候可以调用
     */
    public void destroyNative() {
        // Mirrors destroyBanner for native ads: destroy every instance, then empty the list.
        for (NativeAdapter item : natives) {
            item.destroyNative();
        }
        natives.clear();
    }

    /**
     * 根据布局销毁所有信息流广告实例,重新加载新的广告的时候可以调用
     */
    public void destroyNativeByContainer(NativeLayout nativeLayout) {
        // Uses the same collect-then-removeAll pattern as the banner version, for the same reason.
        List<NativeAdapter> tempList = new ArrayList<>();
        for (NativeAdapter item : natives) {
            if (item.isCurrentAdContainer(nativeLayout)) {
                item.destroyNative();
                tempList.add(item);
            }
        }
        natives.removeAll(tempList);
    }
}
