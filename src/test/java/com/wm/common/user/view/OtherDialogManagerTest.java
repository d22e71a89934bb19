/*
 * Checks when OtherDialogManager shows the VIP-expired reminder: the method returns the dialog it
 * shows, or null when none is due. The reminder stays off while no one is signed in and while no
 * expiry is stored. It shows once a past expiry is stored, and not again after the user ticks
 * cb_ok and confirms. A user who has bought VIP never gets it.
 */
package com.wm.common.user.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;

import com.evsavel.ppttemplate.ui.VipActivity;
import com.wm.common.R;
import com.wm.common.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PayTestSupport;

/** The VIP-expired reminder: for a signed-in user whose VIP has run out; not again once declined; never for a VIP. */
@RunWith(RobolectricTestRunner.class)
public class OtherDialogManagerTest {

    @Test
    public void expiredUserIsRemindedUntilDeclined() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no user signed in, no reminder is returned.
        assertNull(OtherDialogManager.getInstance().showVipOverdueDialogWhenOverdue(activity, VipActivity.class));

        PayTestSupport.signIn("13900009501");
        // A signed-in user with no stored expiry gets no reminder either.
        assertNull(OtherDialogManager.getInstance().showVipOverdueDialogWhenOverdue(activity, VipActivity.class));
        // the VIP this user had ran out (the expiry the server last sent is in the past)
        SPUtil.putString("timeExpire", "2020-01-01 00:00:00");
        // With an expiry in the past, a showing dialog is returned.
        AlertDialog reminder = OtherDialogManager.getInstance().showVipOverdueDialogWhenOverdue(activity, VipActivity.class);
        assertNotNull(reminder);
        assertTrue(reminder.isShowing());
        ((CheckBox) reminder.findViewById(R.id.cb_ok)).setChecked(true);
        // Confirming with the box ticked records the decline, so the next call returns null.
        reminder.findViewById(R.id.tv_vipoverdueknow).performClick();
        assertNull(OtherDialogManager.getInstance().showVipOverdueDialogWhenOverdue(activity, VipActivity.class));
    }

    @Test
    public void neverForAVip() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayTestSupport.signIn("13900009502");
        // After buyVip the user is a VIP, and no reminder is returned.
        PayTestSupport.buyVip("12");
        assertNull(OtherDialogManager.getInstance().showVipOverdueDialogWhenOverdue(activity, VipActivity.class));
    }
}
