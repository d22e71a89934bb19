/*
 * Robolectric tests cover MineFragment hosted alone in a bare FragmentActivity, reading what it
 * shows through its MineBinding. User and VIP state are put in place either through PayTestSupport
 * or by writing SPUtil keys directly. The tests check the masked phone, the expiry text, logout
 * through its confirm dialog, an expired VIP, and the share row's chooser intent. showMine has to
 * be called after the state is set, because the binding is read only once it has executed.
 */
package com.evsavel.ppttemplate.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.evsavel.ppttemplate.ui.ConsentFlow;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;
import com.wm.common.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.databinding.MineBinding;
import standin.ConfigEndpoints;
import standin.PayTestSupport;
import standin.StandInServer;

/** The mine tab shows the stored user and VIP state; logging out from it clears them. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * commitNow adds the fragment at once. Idling then runs posted work, and
     * executePendingBindings pushes bound values into the views before the caller reads them.
     */
    private static MineBinding showMine() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        ShadowLooper.idleMainLooper();
        MineBinding binding = DataBindingUtil.getBinding(mine.requireView());
        binding.executePendingBindings();
        return binding;
    }

    @Test
    public void showsTheUserAndVipAndLogoutClearsThem() throws Exception {
        PayTestSupport.signIn("13800008201");
        // The phone is shown with only its first three and last four digits visible and the middle
        // four as asterisks.
        UserInfoManager.setPhone("13800008201");
        PayTestSupport.buyVip("12");

        MineBinding binding = showMine();
        assertEquals("138****8201", binding.nameText.getText().toString());
        assertEquals("会员到期时间：" + UserInfoManager.getTimeExpire(), binding.vipText.getText().toString());
        assertEquals(View.VISIBLE, binding.logoutLayout.getVisibility());

        binding.logoutLayout.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the logout. The looper is idled and the bindings executed
        // again, so the name reverts to "点击登录" and the logout row hides.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        binding.executePendingBindings();
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(UserManager.getInstance().isVip());
        assertEquals("点击登录", binding.nameText.getText().toString());
        assertEquals(View.GONE, binding.logoutLayout.getVisibility());
    }

    /** "分享应用" shares the app's name and the link the config service serves for its flavor, through the chooser. */
    @Test
    public void shareRowSharesTheServedLink() throws Exception {
        // This test needs the server's config, which holds the share link under the "official"
        // key.
        StandInServer.start();
        String link = ConfigEndpoints.app("com.evsavel.ppttemplate").sharedAppLinks.get("official");
        ConsentFlow.agreeAtFirstLaunch();

        showMine().shareLayout.performClick();
        // The chooser is started through the application, so it is read from the application's
        // shadow.
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        // The shared text is the app name, a space and the served link.
        assertEquals(AppUtils.getAppName() + " " + link, shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anExpiredVipIsShownExpiredAndIsNoVip() {
        // The prefs keys are written directly to mark a logged-in VIP whose expiry time is already
        // past. Even so, isVip must be false and the text must read "会员已过期".
        SPUtil.putBoolean("isLogin", true);
        SPUtil.putBoolean("isR", true);
        SPUtil.putString("timeExpire", "2020-01-01 00:00:00");

        MineBinding binding = showMine();
        assertFalse(UserManager.getInstance().isVip());
        assertEquals("会员已过期", binding.vipText.getText().toString());
    }
}
