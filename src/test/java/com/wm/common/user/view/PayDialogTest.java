/*
 * Opens the pay-method dialog for an account that already holds a VIP purchase, presses its
 * confirm view and checks that a permanent VIP gets the tip toast while the order log stays
 * untouched. The order snapshot is taken after show() and before the click, so any order the
 * confirm made would replace it.
 */
package com.wm.common.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.wm.alipay.AliManager;
import com.wm.common.R;
import com.wm.common.user.UserManager;
import com.wm.weixin.WxManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PayTestSupport;

/** The pay-method dialog refuses a permanent VIP before any order is made. */
@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {

    @Test
    public void permanentVipGetsTheToastAndNoOrder() throws Exception {
        PayTestSupport.signIn("13900009101");
        PayTestSupport.buyVip("13");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback does nothing; the test judges the outcome only by the toast and the order
        // log.
        UserManager.Callback callback = new UserManager.Callback() {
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
        new PayDialog().create(activity, "12", 0, WxManager.getInstance(), AliManager.getInstance(), callback,
                "test", null, "", 0, false).show();
        JSONObject before = PayTestSupport.lastOrder();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        // await is given a condition that never holds, so it runs until it gives up, leaving time
        // for a late order request to land before the checks.
        PayTestSupport.await(() -> false);
        assertEquals(activity.getString(R.string.wm_pay_dialog_permanent_vip_tip), ShadowToast.getTextOfLatestToast());
        // assertSame compares identity, so even an equal-looking new order would fail here.
        assertSame(before, PayTestSupport.lastOrder());
    }
}
