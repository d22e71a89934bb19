package com.wm.common.user.view.loginDialog.dialog;

/** 登录弹窗的公共状态. */
public abstract class AbstractLoginDialog {

    /** 当前登录方式：0 验证码, 1 密码, 2 一键, 3 微信, 4 支付宝, 5 微博, 6 QQ, 7 华为. */
    public static int loginWayType = 0;
}
