/*
 * Single-package enum whose selling price is read from CommonConfig on every call, while
 * originalPrice is fixed.
 */
package com.wm.commonLib.abtest.bean;

import com.wm.common.CommonConfig;

import java.math.BigDecimal;

/**
 * 活动弹窗售卖的套餐：售价取远程配置（新用户就按此价购买），原价为划线展示的价格.
 */
public enum PayInfo {
    PERMANENT(398);

    public final double originalPrice;

    PayInfo(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getPrice() {
        return CommonConfig.getInstance().getPermanentPrice();
    }

    public String getNewUserPrice() {
        // Goes through the double's decimal string so binary error does not show: 29.9 gives
        // "29.9" and 30.0 gives "30".
        return new BigDecimal(String.valueOf(getPrice())).stripTrailingZeros().toPlainString();
    }
}
