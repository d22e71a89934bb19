/*
 * Robolectric tests cover the VIP page that the gates open through the "/app/vip" route with a
 * source extra. The tests check the plan prices shown, the tab switching, Alipay and WeChat Pay
 * orders recorded by StandInServer, the login requirement, the refusal for permanent VIPs and the
 * retain dialog on leaving. PayTestSupport signs users in, grants VIP, reads the last order the
 * server recorded and polls conditions through await. New orders are detected by comparing the
 * lastOrder reference before and after a purchase click.
 */
package com.evsavel.ppttemplate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wm.common.CommonConfig;
import com.wm.common.user.UserInfoManager;
import com.wm.commonLib.dialog.CancelPayDialog;
import com.wm.commonLib.dialog.VipRetainDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import standin.PayTestSupport;
import standin.StandInServer;

/** The VIP page: opened by the gates with their source, paying with Alipay / WeChat Pay, login first, retain offer. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * The controller is returned, not only the activity, so a test can drive the page's lifecycle,
     * for example pause and resume.
     */
    private static ActivityController<VipActivity> openVipPage(String source) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // what the gates' LoginGuard.openVip(source) does, started from this test's activity: ARouter keeps the
        // Application of the first test in the JVM, so a navigation without a context would start it there
        ARouter.getInstance().build("/app/vip").withString("source", source).navigation(from);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VipActivity.class, intent).setup();
    }

    /**
     * The price goes through String.valueOf so the BigDecimal holds the double's short decimal
     * form rather than its binary expansion. For example, 98.0 becomes "98.0" and then "98", and
     * 19.90 becomes "19.9".
     */
    private static String yuan(double price) {
        return new BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();
    }

    @Test
    public void gateOpensVipPageWithItsSourceAndThePlans() {
        VipActivity page = openVipPage("share_ppt").get();
        assertEquals("share_ppt", page.getIntent().getStringExtra(VipActivity.EXTRA_SOURCE));
        TextView yearPrice = page.findViewById(R.id.cl_year_container).findViewById(R.id.tv_price);
        // The year and permanent containers each hold a tv_price, so the lookup is scoped to its
        // container.
        assertEquals(yuan(CommonConfig.getInstance().getOneYearPrice()), yearPrice.getText().toString());
        TextView permanentPrice = page.findViewById(R.id.cl_permanent_bottom_container).findViewById(R.id.tv_price);
        assertEquals(yuan(CommonConfig.getInstance().getPermanentPrice()), permanentPrice.getText().toString());
    }

    @Test
    public void compareAndCommentsTabsShowTheirPage() {
        VipActivity page = openVipPage("home").get();
        // The comments tab makes cl_comments visible, and the compare tab hides it again.
        page.findViewById(R.id.rb_metro_comments).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_comments).getVisibility());
        page.findViewById(R.id.rb_metro_compare).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.cl_comments).getVisibility());
    }

    @Test
    public void alipayOrderStaysUnpaidUntilTheNetworkMarksItPaid() throws Exception {
        PayTestSupport.signIn("13900009001");
        ActivityController<VipActivity> controller = openVipPage("word_to_ppt");
        VipActivity page = controller.get();
        // The order recorded before the click; a different reference later means the purchase
        // created a new order.
        JSONObject before = PayTestSupport.lastOrder();
        page.findViewById(R.id.rb_pay_type_ali).performClick();
        page.findViewById(R.id.ll_purchase).performClick();
        assertTrue(PayTestSupport.await(() -> PayTestSupport.lastOrder() != before));
        JSONObject order = PayTestSupport.lastOrder();
        // The default plan is the year plan: type "12" at the one-year price. The amount has two
        // decimals with a US dot, so 98 is expected as "98.00".
        assertEquals("12", order.optString("vipType"));
        assertEquals(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US))
                .format(CommonConfig.getInstance().getOneYearPrice()), order.optString("amount"));
        assertEquals(UserInfoManager.getOpenId(), order.optString("userId"));
        // the Alipay SDK ends the payment unpaid: the code's message, the cancel-pay offer, no VIP
        assertTrue(PayTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof CancelPayDialog));
        assertTrue(Arrays.asList(page.getString(com.wm.alipay.R.string.wm_pay_dialog_pay_fail),
                page.getString(com.wm.alipay.R.string.wm_pay_dialog_pay_cancel)).contains(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoManager.isVip());

        // Once the server marks the order paid, the pause/resume cycle makes the page check again;
        // it must then grant VIP and finish.
        PayTestSupport.markPaid(order.optString("outTradeNo"));
        controller.pause().resume();
        assertTrue(PayTestSupport.await(UserInfoManager::isVip));
        assertTrue(PayTestSupport.await(page::isFinishing));
    }

    @Test
    public void wechatPayWithoutWechatCreatesNoOrderAndAForgedAnswerGrantsNothing() throws Exception {
        PayTestSupport.signIn("13900009002");
        VipActivity page = openVipPage("create_ppt").get();
        JSONObject before = PayTestSupport.lastOrder();
        page.findViewById(R.id.rb_pay_type_wx).performClick();
        page.findViewById(R.id.ll_purchase).performClick();
        // No WeChat package is installed in this environment, so the WeChat SDK's not-supported
        // message is expected.
        assertTrue(PayTestSupport.await(() -> page.getString(com.wm.weixin.R.string.wm_wx_auth_not_support)
                .equals(ShadowToast.getTextOfLatestToast())));
        // assertSame proves no order reached the server.
        assertSame(before, PayTestSupport.lastOrder());

        // a "paid" answer arriving through the entry activity with no order of this app pending
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // A success answer is delivered straight to the payment entry activity while no order of
        // this app is pending.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        // The result of await is ignored; the call only gives background work time to land before
        // the VIP check.
        PayTestSupport.await(() -> false);
        assertFalse(UserInfoManager.isVip());
    }

    @Test
    public void payingNeedsLoginFirst() {
        VipActivity page = openVipPage("home_page").get();
        JSONObject before = PayTestSupport.lastOrder();
        // Without signIn the purchase click must create no order and must leave a dialog showing.
        page.findViewById(R.id.ll_purchase).performClick();
        PayTestSupport.await(() -> false);
        assertSame(before, PayTestSupport.lastOrder());
        assertFalse(UserInfoManager.isLogin());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void permanentVipIsRefusedANewPayment() throws Exception {
        PayTestSupport.signIn("13900009003");
        // Buying type "13" makes the user a permanent VIP, as the next assertion confirms.
        PayTestSupport.buyVip("13");
        assertTrue(UserInfoManager.isPermanentVip());
        VipActivity page = openVipPage("home_page").get();
        JSONObject before = PayTestSupport.lastOrder();
        page.findViewById(R.id.ll_purchase).performClick();
        PayTestSupport.await(() -> false);
        assertEquals("您已是永久VIP，无需购买", ShadowToast.getTextOfLatestToast());
        assertSame(before, PayTestSupport.lastOrder());
    }

    @Test
    public void leavingOffersTheRetainDialogOnceAndNeverToAVip() throws Exception {
        VipActivity page = openVipPage("home_page").get();
        // The first back press shows the VipRetainDialog instead of leaving; after it is
        // dismissed, a second back press finishes the page.
        page.onBackPressed();
        Dialog retain = ShadowDialog.getLatestDialog();
        assertTrue(retain instanceof VipRetainDialog && retain.isShowing());
        assertFalse(page.isFinishing());
        retain.dismiss();
        page.onBackPressed();
        assertTrue(page.isFinishing());

        PayTestSupport.signIn("13900009004");
        PayTestSupport.buyVip("12");
        VipActivity vipPage = openVipPage("home_page").get();
        // The latest dialog is kept so the check after the back press can show that a VIP got no
        // new dialog.
        Dialog latest = ShadowDialog.getLatestDialog();
        vipPage.onBackPressed();
        assertSame(latest, ShadowDialog.getLatestDialog());
        assertTrue(vipPage.isFinishing());
    }
}
