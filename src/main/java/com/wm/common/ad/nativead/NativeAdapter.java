/*
 * Contract for a native feed ad implementation. It can tell whether a given NativeLayout is the
 * container it renders into, can be destroyed, and reports load, error, show, click and close
 * through NativeListener.
 */
package com.wm.common.ad.nativead;

/**
 * 信息流广告适配器接口类
 */
public interface NativeAdapter {

    /**
     * 判断广告布局对象是否一致
     */
    boolean isCurrentAdContainer(NativeLayout container);

    /**
     * 销毁广告
     */
    void destroyNative();

    interface NativeListener {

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
