package com.wm.alipay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.wm.common.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.vip.LoginHelper;
import standin.PayTestSupport;
import standin.StandInServer;

/**
 * Alipay login from the login dialog through the served Alipay SDK: here Alipay authorizes nobody (no Alipay app, no
 * signing key), so the code's own failure message shows, nobody is logged in and the dialog stays for another way.
 */
@RunWith(RobolectricTestRunner.class)
public class AliManagerLoginTest {

    @Test
    public void alipayLoginThatAlipayDoesNotAuthorizeLogsNobodyIn() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback record the call.
        boolean[] actionWentOn = new boolean[1];
        LoginHelper.login(activity, new LoginHelper.LoginResultCallback() {
            @Override
            public void onSuccess() {
                actionWentOn[0] = true;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The protocol tips view is clicked before the login icon.
        dialog.findViewById(com.wm.common.R.id.tv_private_protocol_tips).performClick();
        dialog.findViewById(com.wm.common.R.id.iv_ali_login).performClick();
        ShadowLooper.idleMainLooper();

        String fail = activity.getString(R.string.wm_ali_login_fail);
        // The failure toast comes after the SDK call ends, so it is awaited.
        assertTrue(PayTestSupport.await(() -> fail.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(actionWentOn[0]);
        // The dialog stays open so another login way can be picked.
        assertTrue(dialog.isShowing());
    }
}
