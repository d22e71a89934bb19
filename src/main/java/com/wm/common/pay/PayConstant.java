/*
 * Compile-time switches and endpoint URLs for placing payment orders; every URL is Api.BASE_URL
 * plus a fixed path.
 */
package com.wm.common.pay;

import com.wm.common.user.Api;

/**
 * 支付接口地址与开关.
 */
public final class PayConstant {

    /** 下单请求带 noncestr/timestamp/sign. */
    public static final boolean IS_USE_NEW_SIGN_API = true;
    /** 支付完成后向服务端刷新会员信息. */
    public static final boolean IS_USE_PAY_UPDATE_SERVICE = true;

    /**
     * Endpoints for creating an Alipay order, writing off an Alipay authorization, and creating a
     * WeChat unified order.
     */
    public static final String ALI_PAY_NEW = Api.BASE_URL + "appPay/api/alipay/order/generateSignNew";
    public static final String ALI_WRITE_OFF = Api.BASE_URL + "appPay/api/alipay/authorization/writeOff";
    public static final String WX_PAY_NEW = Api.BASE_URL + "appPay/api/weixin/order/unifiedOrderNew";

    private PayConstant() {
    }
}
