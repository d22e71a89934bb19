/*
 * Robolectric tests cover WeChat login started from the login dialog that LoginHelper shows over a
 * plain activity. wechatLoginFromTheDialog clicks tv_private_protocol_tips and then the WeChat
 * icon, and returns the dialog. In the success case, WxPayManagerTest installs a WeChat package
 * and delivers a SendAuth answer, whose code AccountTestSupport creates, to WXEntryActivity. The
 * login then completes against StandInServer and sets actionWentOn through the callback. Without
 * the package, only the SDK's not-supported toast appears and nothing is logged in.
 */
package com.evsavel.ppttemplate.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wm.common.R;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.view.loginDialog.mvp.LastLoginPresenter;
import com.wm.weixin.WxPayManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.vip.LoginHelper;
import standin.AccountTestSupport;
import standin.PayTestSupport;
import standin.StandInServer;

/**
 * WeChat login from the login dialog: WeChat's answer with a code reaches the entry activity, which completes the login
 * through the backend stand-in; without WeChat the code's own message shows. The WeChat app is not rebuilt: the test
 * plays its part (an installed package, and the answer intent it would send).
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private Activity activity;
    /**
     * Set only by the login callback's onSuccess; the tests poll or check it to see whether the
     * login finished.
     */
    private boolean actionWentOn;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AlertDialog wechatLoginFromTheDialog() {
        LoginHelper.login(activity, new LoginHelper.LoginResultCallback() {
            @Override
            public void onSuccess() {
                actionWentOn = true;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The protocol tips view is clicked before the WeChat icon; the login path relies on that
        // order.
        dialog.findViewById(R.id.tv_private_protocol_tips).performClick();
        dialog.findViewById(R.id.iv_wx_login).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void wechatAnswerWithACodeCompletesTheLogin() throws Exception {
        // Makes the WeChat package look installed so the SDK sends an auth request instead of
        // refusing.
        WxPayManagerTest.installWechat(activity);

        AlertDialog dialog = wechatLoginFromTheDialog();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = AccountTestSupport.wxAuthCode("union-wx-1", "小明");
        resp.state = "snsapi_login_lnint";
        // Hands WXEntryActivity the answer intent WeChat would send, carrying the auth code that
        // the server exchanges for the account.
        WxPayManagerTest.wechatAnswers(activity, WXEntryActivity.class, resp);

        assertTrue(PayTestSupport.await(() -> actionWentOn));
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("小明", UserInfoManager.getNickName());
        assertEquals(UserInfoManager.WX_LOGIN_WAY, UserInfoManager.getLastLoginWay());
        // The login dialog's own record of the last login way has to match the WeChat login as
        // well.
        assertEquals(3, LastLoginPresenter.getLastLoginway());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutWechatTheCodesOwnMessageShows() {
        wechatLoginFromTheDialog();
        // With no package installed, the WeChat SDK's not-supported message must show, and neither
        // login nor the callback may happen.
        assertTrue(PayTestSupport.await(() ->
                activity.getString(R.string.wm_wx_auth_not_support).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(actionWentOn);
    }
}
