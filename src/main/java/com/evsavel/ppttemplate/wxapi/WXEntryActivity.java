/*
 * Receives callbacks from the WeChat Open SDK. Each launch or new intent is handed to an IWXAPI
 * built with the configured app id, and the SDK calls back onReq or onResp. Only auth responses
 * are acted on, and the activity finishes after each callback.
 */
package com.evsavel.ppttemplate.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wm.common.CommonConfig;
import com.wm.weixin.WxManager;

/**
 * 微信回调：授权登录拿到 code 后交给 WxManager 完成登录，未授权时也告知 WxManager.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, CommonConfig.getInstance().getWxAppId(), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for a reused instance before the new intent is
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // An ERR_OK auth response hands its code to WxManager, any other auth result passes its
        // error code to authNotGranted, and other response types are ignored.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxManager.getInstance().getWxTaken(((SendAuth.Resp) resp).code);
        } else if (resp instanceof SendAuth.Resp) {
            WxManager.getInstance().authNotGranted(resp.errCode);
        }
        finish();
    }
}
