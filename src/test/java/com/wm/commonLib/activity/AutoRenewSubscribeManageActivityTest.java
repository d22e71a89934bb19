/*
 * Walks the monthly auto-renew purchase from VipActivity through the agreement dialog to a sign
 * order. It then checks the renew switch in three freshly built AutoRenewSubscribeManageActivity
 * screens: off before payment, on once PayTestSupport marks the order paid, and off after
 * cancelling. Each state is read from a new screen, so the switch reflects what that screen loads
 * rather than a value left in an old view.
 */
package com.wm.commonLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.evsavel.ppttemplate.ui.VipActivity;
import com.wm.commonLib.R;
import com.wm.commonLib.dialog.AutoRenewAgreementDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.PayTestSupport;

/** Auto-renew: agreement first, the Alipay sign order, the state in the manage screen, and cancelling there. */
@RunWith(RobolectricTestRunner.class)
public class AutoRenewSubscribeManageActivityTest {

    @Test
    public void signAfterTheAgreementThenQueryAndCancel() throws Exception {
        PayTestSupport.signIn("13900009301");
        VipActivity page = Robolectric.buildActivity(VipActivity.class).setup().get();
        page.findViewById(com.evsavel.ppttemplate.R.id.cl_auto_month_container).performClick();
        // A snapshot of the last order; identity comparisons against it show whether a new order
        // was made.
        JSONObject before = PayTestSupport.lastOrder();
        page.findViewById(com.evsavel.ppttemplate.R.id.ll_purchase).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof AutoRenewAgreementDialog);
        // Opening the agreement alone makes no order.
        assertTrue(PayTestSupport.lastOrder() == before);
        agreement.findViewById(R.id.rl_agree_and_continue).performClick();
        assertTrue(PayTestSupport.await(() -> PayTestSupport.lastOrder() != before));
        JSONObject signOrder = PayTestSupport.lastOrder();
        // The order made after agreeing is of kind sign.
        assertEquals("sign", signOrder.optString("kind"));

        AutoRenewSubscribeManageActivity manage = Robolectric.buildActivity(AutoRenewSubscribeManageActivity.class).setup().get();
        CompoundButton renewSwitch = manage.findViewById(R.id.sc_auto_renew_switch);
        // A never-true wait gives the screen's query time to answer before the switch is checked
        // as off.
        PayTestSupport.await(() -> false);
        assertFalse(renewSwitch.isChecked());

        // Marks the sign order paid by its outTradeNo, so the next screen finds it signed.
        PayTestSupport.markPaid(signOrder.optString("outTradeNo"));
        AutoRenewSubscribeManageActivity signed = Robolectric.buildActivity(AutoRenewSubscribeManageActivity.class).setup().get();
        CompoundButton signedSwitch = signed.findViewById(R.id.sc_auto_renew_switch);
        assertTrue(PayTestSupport.await(signedSwitch::isChecked));

        signed.findViewById(R.id.ll_auto_renew_switch).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the confirm dialog cancels, and the switch on that same screen
        // then turns off.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(PayTestSupport.await(() -> !signedSwitch.isChecked()));
        // A new screen built after the cancel must also show the switch off.
        AutoRenewSubscribeManageActivity after = Robolectric.buildActivity(AutoRenewSubscribeManageActivity.class).setup().get();
        CompoundButton afterSwitch = after.findViewById(R.id.sc_auto_renew_switch);
        PayTestSupport.await(() -> false);
        assertFalse(afterSwitch.isChecked());
    }
}
