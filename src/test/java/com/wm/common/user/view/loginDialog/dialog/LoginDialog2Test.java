/*
 * Drives the login dialog that LoginHelper.login opens, against the account data
 * AccountTestSupport reads and writes, and checks both the dialog's views and whether the gated
 * action's success callback ran. Each test starts with openLogin, which resets actionWentOn and
 * idles the main looper so the dialog is showing. click also idles after each tap, while type only
 * sets text. Waits go through PayTestSupport.await, since code sends and logins answer
 * asynchronously.
 */
package com.wm.common.user.view.loginDialog.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import app.vip.LoginHelper;
import standin.AccountTestSupport;
import standin.PayTestSupport;
import standin.StandInServer;

/**
 * The login dialog a gated action opens (LoginHelper → UserManager.getLoginDialogV2 → LoginDialog2), against the
 * account stand-in: SMS code, password, the last-login block and the one-key fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialog2Test {

    private Activity activity;
    /**
     * Set only by the success callback passed in openLogin, so it proves the gated action
     * continued.
     */
    private boolean actionWentOn;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A gated action asks for login; the action goes on only from the login's success. */
    private AlertDialog openLogin() {
        actionWentOn = false;
        LoginHelper.login(activity, new LoginHelper.LoginResultCallback() {
            @Override
            public void onSuccess() {
                actionWentOn = true;
            }
        });
        // Runs what login posted to the main thread; without it the latest dialog may not exist
        // yet.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling after the tap lets posted view changes, such as a mode switch, apply before the
        // next check.
        ShadowLooper.idleMainLooper();
    }

    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static boolean toastShown(String text) {
        // Polls the latest toast text until it matches, and returns false if await gives up first.
        return PayTestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Ticks the agreement, has a code texted to the phone and logs in with it. */
    private AlertDialog loginBySms(String phone) {
        AlertDialog dialog = openLogin();
        // The agreement tick comes first; without it the send is refused, as the first test shows.
        click(dialog, R.id.tv_private_protocol_tips);
        click(dialog, R.id.tv_login_type_one);
        type(dialog, R.id.et_input_phone_number, phone);
        click(dialog, R.id.tv_send_verification_code);
        // The send answers asynchronously, so the test waits until a code is on record for this
        // phone before reading it.
        assertTrue(PayTestSupport.await(() -> AccountTestSupport.sentCode(phone) != null));
        type(dialog, R.id.et_second_value_input, AccountTestSupport.sentCode(phone));
        click(dialog, R.id.btn_login);
        assertTrue(PayTestSupport.await(() -> actionWentOn));
        return dialog;
    }

    @Test
    public void smsCodeLoginNeedsTheAgreementRefusesAWrongCodeAndTheActionGoesOn() {
        String phone = "13800008001";
        AlertDialog dialog = openLogin();
        click(dialog, R.id.tv_login_type_one);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_send_verification_code).getVisibility());
        type(dialog, R.id.et_input_phone_number, phone);

        click(dialog, R.id.tv_send_verification_code);
        // Sending before the agreement is ticked shows the wm_layout_pop view instead of sending.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.wm_layout_pop).getVisibility());
        // A wait on a never-true condition lets a late send land, so the null check below means
        // something.
        PayTestSupport.await(() -> false);
        assertNull(AccountTestSupport.sentCode(phone));

        click(dialog, R.id.tv_private_protocol_tips);
        click(dialog, R.id.tv_send_verification_code);
        assertTrue(toastShown("验证码已发送")); // the send's answer is in before the login, so its toast comes first
        String code = AccountTestSupport.sentCode(phone);

        // Picks whichever of two six-digit codes differs from the sent one: a sent "000000" gets
        // "111111", anything else gets "000000", so the typed code is always wrong.
        type(dialog, R.id.et_second_value_input, code.equals("000000") ? "111111" : "000000");
        click(dialog, R.id.btn_login);
        assertTrue(toastShown("验证码错误"));
        // A wrong code neither logs in nor lets the action go on.
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(actionWentOn);

        type(dialog, R.id.et_second_value_input, code);
        click(dialog, R.id.btn_login);
        assertTrue(PayTestSupport.await(() -> actionWentOn));
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(phone, UserInfoManager.getPhone());
        // A successful login closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void passwordLoginRefusesAWrongPassword() {
        String phone = "13800008002";
        // The password is set on the account for this phone before the dialog opens.
        AccountTestSupport.setPassword(phone, "secret1");
        AlertDialog dialog = openLogin();
        click(dialog, R.id.tv_private_protocol_tips);
        click(dialog, R.id.tv_login_by_password);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_send_verification_code).getVisibility());
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so a password variation flag on
        // the field does not change the comparison.
        assertEquals("the password field takes text", InputType.TYPE_CLASS_TEXT,
                ((EditText) dialog.findViewById(R.id.et_second_value_input)).getInputType() & InputType.TYPE_MASK_CLASS);
        type(dialog, R.id.et_input_phone_number, phone);

        type(dialog, R.id.et_second_value_input, "wrong-1");
        click(dialog, R.id.btn_login);
        assertTrue(toastShown("账号或密码错误"));
        assertFalse(UserManager.getInstance().isLogin());

        type(dialog, R.id.et_second_value_input, "secret1");
        click(dialog, R.id.btn_login);
        assertTrue(PayTestSupport.await(() -> actionWentOn));
        assertTrue(UserManager.getInstance().isLogin());
    }

    @Test
    public void loginAgainTheLastWayShowsTheMaskedPhoneAndNeedsNoNewCode() {
        String phone = "13800008003";
        loginBySms(phone);
        // Clears the login but, as the checks below show, not the record of the last login way and
        // phone.
        UserInfoManager.clearLoginInfo();

        AlertDialog dialog = openLogin();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.last_login).getVisibility());
        // The mask keeps the first three and the last four digits of 13800008003.
        assertEquals("138****8003", ((TextView) dialog.findViewById(R.id.tv_last_login_local_phone_number)).getText().toString());
        // The agreement is already ticked from the earlier login, so the last-login button is
        // pressed without a tap on it.
        assertTrue(dialog.findViewById(R.id.tv_private_protocol_tips).isSelected());

        click(dialog, R.id.btn_last_login);
        assertTrue(PayTestSupport.await(() -> actionWentOn));
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(phone, UserInfoManager.getPhone());
        assertNull(AccountTestSupport.sentCode(phone));
    }

    @Test
    public void lastLoginWithoutAPreviousLoginOfThatPhoneOnTheServerIsRefused() {
        // the stored last-login phone was never registered: an empty code must not log anyone in
        com.wm.common.util.SPUtil.putInt("wm_last_login_way", 0);
        // Writes the last-login record straight into storage, under the keys the dialog shows it
        // from, without any login having happened.
        com.wm.common.util.SPUtil.putString("wm_last_login_phone_number", "13800008009");
        AlertDialog dialog = openLogin();
        click(dialog, R.id.btn_last_login);
        PayTestSupport.await(() -> false);
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(actionWentOn);
        // The refused attempt leaves the dialog open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void oneKeyLoginFallsBackToSmsCodeLogin() {
        AlertDialog dialog = openLogin();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_one_key_login).getVisibility());
        click(dialog, R.id.tv_private_protocol_tips);

        // With the agreement ticked, the one-key button ends in the SMS code layout rather than in
        // a login.
        click(dialog, R.id.btn_login_one_key);
        assertTrue(PayTestSupport.await(() ->
                dialog.findViewById(R.id.rl_password_verification_login).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_one_key_login).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_send_verification_code).getVisibility());
        // loginWayType is a static field of AbstractLoginDialog and must read 0 after the
        // fallback.
        assertEquals(0, AbstractLoginDialog.loginWayType);
        assertFalse(UserManager.getInstance().isLogin());
    }
}
