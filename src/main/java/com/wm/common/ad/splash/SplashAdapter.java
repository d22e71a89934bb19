/*
 * Declares only the listener through which a splash ad implementation reports its load result (a
 * request id, or an error code and message), followed by show, click and close.
 */
package com.wm.common.ad.splash;

/**
 * 开屏广告适配器接口类
 */
public interface SplashAdapter {

    interface SplashListener {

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
         * 关闭广告(跳过或倒计时结束)
         */
        void onClose();
    }
}
