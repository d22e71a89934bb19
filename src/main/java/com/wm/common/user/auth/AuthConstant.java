/*
 * Holds one endpoint built from Api.BASE_URL under the user interface path.
 */
package com.wm.common.user.auth;

import com.wm.common.user.Api;

public final class AuthConstant {

    /** 加密的发送短信验证码接口. */
    public static final String CODE_ENCRYPT = Api.BASE_URL + "appInfo/sh/interface/user/getCodeEncrypt";

    private AuthConstant() {
    }
}
