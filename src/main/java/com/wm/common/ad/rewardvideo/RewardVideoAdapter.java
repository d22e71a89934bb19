/*
 * Declares only the listener through which a rewarded video ad implementation reports its load
 * result (a request id, or an error code and message), followed by show, click and close.
 */
package com.wm.common.ad.rewardvideo;

/**
 * 激励视频广告适配器接口类
 */
public interface RewardVideoAdapter {

    interface RewardVideoListener {

        /**
         * 加载成功
         */
        void onLoaded(String requestId);

        /**
         * 加载失败
         */
        void onError(String code, String msg);

        /**
         * 展示广告
         */
        void onShow();

        /**
         * 点击广告
         */
        void onClick();

        /**
         * 关闭广告
         */
        void onClose();
    }
}
