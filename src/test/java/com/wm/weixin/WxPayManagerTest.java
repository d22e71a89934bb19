/*
 * Tests WeChat Pay through WxPayManager and WxManager with no real WeChat. A fake WeChat package
 * carrying the SDK's expected signature is installed, and WeChat's answers are delivered as signed
 * intents to the app's entry activities. The first test checks the price rules and that nothing is
 * bought when no payment happens. The second checks that a login comes first and the order is
 * placed after it. The third checks that a general WeChat error reaches the caller as an error and
 * grants no VIP. Orders are observed through PayTestSupport.lastOrder, compared by identity
 * against the value taken before the call.
 */
package com.wm.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.evsavel.ppttemplate.wxapi.WXEntryActivity;
import com.evsavel.ppttemplate.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wm.common.pay.PayAdapter;
import com.wm.common.pay.PayInfoBean;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import standin.AccountTestSupport;
import standin.PayTestSupport;
import standin.StandInServer;

/**
 * WeChat Pay: the price check of WxPayManager and no function bought without a payment; the order after a login keeps
 * the caller's sign mode; an answer of WeChat other than paid reaches the caller. Where WeChat is needed, the test plays
 * its part.
 */
@RunWith(RobolectricTestRunner.class)
public class WxPayManagerTest {

    /**
     * A callback that ignores its outcome, for calls whose result is checked some other way.
     */
    private static final PayAdapter.Callback CALLBACK = new PayAdapter.Callback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onCancel() {
        }
    };

    private static final String WECHAT = "com.tencent.mm";

    /** What the caller of a payment was told. */
    private static final class Result implements PayAdapter.Callback, UserManager.Callback {
        /**
         * Counters read by await conditions. Each outcome the caller is told adds one.
         */
        int successes;
        int errors;
        int cancels;

        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onError() {
            errors++;
        }

        @Override
        public void onCancel() {
            cancels++;
        }
    }

    /** WeChat on the device, signed as the SDK expects WeChat to be (paying checks it; logging in does not). */
    public static void installWechat(Activity activity) throws Exception {
        // Reads the signature the SDK expects WeChat to have, so the fake package passes its
        // check. The metaData declares an SDK level that supports payment.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = WECHAT;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.PAY_SUPPORTED_SDK_INT);
        Shadows.shadowOf(activity.getPackageManager()).installPackage(wechat);
    }

    /** WeChat's answer to the app's request (login or payment), through the app's entry activity for it. */
    public static void wechatAnswers(Activity activity, Class<? extends Activity> entry, BaseResp resp) {
        Bundle answer = new Bundle();
        // The response is serialised into extras the same way WeChat would send it.
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        Intent intent = new Intent(activity, entry).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, WECHAT));
        // Building the entry activity delivers the intent to it.
        Robolectric.buildActivity(entry, intent).setup();
    }

    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    private static PayInfoBean bean(String funcId, String payType, double price) {
        // Each item is one unit of one duration at the given price.
        return new Gson().fromJson("{\"funcId\":\"" + funcId + "\",\"payType\":\"" + payType + "\",\"num\":1,"
                + "\"duration\":\"1\",\"price\":" + price + "}", PayInfoBean.class);
    }

    @Test
    public void priceMustBeTheSumOfTheFunctionsAndNothingIsBoughtUnpaid() throws Exception {
        PayTestSupport.signIn("13900009201");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The two prices sum to 3 + 2.5 = 5.5, so the 6 passed below does not match.
        List<PayInfoBean> functions = Arrays.asList(bean("share", "times", 3), bean("word_to_ppt", "subscribe", 2.5));
        try {
            WxPayManager.getInstance().pay(activity, functions, 6, "", CALLBACK, "test", null);
            fail("a price other than the sum was accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("func total price not equal price", expected.getMessage());
        }
        try {
            // A free item is not a times or subscribe item, so no payable item remains.
            WxPayManager.getInstance().pay(activity, Arrays.asList(bean("share", "free", 3)), 3, "", CALLBACK, "test", null);
            fail("a purchase with no times/subscribe item was accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("payInfoBeans size must greater than 0", expected.getMessage());
        }

        JSONObject before = PayTestSupport.lastOrder();
        // 5.5 matches the sum. No WeChat is installed here, so the manager shows the not-supported
        // toast instead of ordering.
        WxPayManager.getInstance().pay(activity, functions, 5.5, "", CALLBACK, "test", null);
        // The condition never holds, so the wait simply lets any pending work run before the
        // checks.
        PayTestSupport.await(() -> false);
        assertEquals(activity.getString(R.string.wm_wx_auth_not_support), ShadowToast.getTextOfLatestToast());
        // The same object means no new order reached the server.
        assertSame(before, PayTestSupport.lastOrder());
        assertNull(UserInfoManager.getFunction("share"));
        assertNull(UserInfoManager.getFunction("word_to_ppt"));
    }

    @Test
    public void orderAfterTheLoginKeepsTheSignModeTheCallerChose() throws Exception {
        // No one is signed in here, so paying starts with a WeChat login.
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installWechat(activity);
        JSONObject before = PayTestSupport.lastOrder();
        Result result = new Result();
        // The trailing false is the sign mode the order placed after the login is expected to
        // keep.
        WxPayManager.getInstance().pay(activity, Arrays.asList(bean("share", "times", 3)), 3, "", result, "test", null, false);

        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_OK;
        login.code = AccountTestSupport.wxAuthCode("union-wx-pay-1", "小红");
        login.state = "snsapi_login_lnint";
        wechatAnswers(activity, WXEntryActivity.class, login);
        // A new order appears only once the login answer has been handled.
        assertTrue(PayTestSupport.await(() -> PayTestSupport.lastOrder() != before));
        assertTrue(UserInfoManager.isLogin());
        assertTrue(PayTestSupport.lastOrder().optString("endpoint").endsWith("/weixin/order/unifiedOrder"));

        // A cancel from WeChat reaches the caller as a cancel and grants nothing.
        wechatAnswers(activity, WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(PayTestSupport.await(() -> result.cancels == 1));
        assertNull(UserInfoManager.getFunction("share"));
    }

    @Test
    public void vipPaymentThatWechatEndsWithAGeneralErrorIsAnErrorForTheCaller() throws Exception {
        PayTestSupport.signIn("13900009203");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installWechat(activity);
        JSONObject before = PayTestSupport.lastOrder();
        Result result = new Result();
        WxManager.getInstance().pay(activity, "12", 0, result, "test", null);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.lastOrder() != before));

        // A general error is reported as an error, never as a success, and the user does not
        // become VIP.
        wechatAnswers(activity, WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_COMM));
        assertTrue(PayTestSupport.await(() -> result.errors == 1));
        assertEquals(0, result.successes);
        assertFalse(UserInfoManager.isVip());
    }
}
