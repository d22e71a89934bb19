/*
 * Opens BindPhoneDialog on its other-number step, has a code texted for the new phone, enters it
 * and presses bind. It then checks whether the callback ran and which phone UserInfoManager holds.
 * The signed-in case expects the new phone to replace the account's phone; the logged-out case
 * expects the login-first toast. JUnit builds a new instance for each test, so bound starts false
 * every time.
 */
package com.wm.common.user.view.loginDialog.dialog.bindPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.wm.common.R;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.AccountTestSupport;
import standin.PayTestSupport;
import standin.StandInServer;

/** Binding another phone (SMS code) to the logged-in account; refused when logged out. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneDialogTest {

    private Activity activity;
    /**
     * Set only by the dialog's onSuccess.
     */
    private boolean bound;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the dialog on "bind another number", has the code texted and submits it. */
    private void bindWithCode(String phone) {
        new BindPhoneDialog().create(activity, new UserManager.Callback() {
            @Override
            public void onSuccess() {
                bound = true;
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
            }
        }).setStep(2).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_input_phone_number)).setText(phone);
        dialog.findViewById(R.id.tv_send_verification_code).performClick();
        // A code is sent in both tests, logged in or not; only the bind itself is refused when
        // logged out.
        assertTrue(PayTestSupport.await(() -> AccountTestSupport.sentCode(phone) != null));
        ((EditText) dialog.findViewById(R.id.et_input_verification_code)).setText(AccountTestSupport.sentCode(phone));
        dialog.findViewById(R.id.btn_other_phone_bind).performClick();
        // Lets the bind's posted work run before the callers start waiting.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bindsTheNewPhoneToTheLoggedInAccount() throws Exception {
        PayTestSupport.signIn("13800008101");
        bindWithCode("13800008102");
        assertTrue(PayTestSupport.await(() -> bound));
        // After binding, the stored phone is the new number, not the signed-in one.
        assertEquals("13800008102", UserInfoManager.getPhone());
    }

    @Test
    public void bindingIsRefusedWhenLoggedOut() {
        bindWithCode("13800008103");
        String loginFirst = activity.getString(R.string.wm_login_first);
        assertTrue(PayTestSupport.await(() -> loginFirst.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(bound);
        assertFalse(UserManager.getInstance().isLogin());
    }
}
