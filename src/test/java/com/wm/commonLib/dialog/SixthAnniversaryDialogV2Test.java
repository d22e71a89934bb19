/*
 * Tests the startup permanent-VIP offer by calling showIfEligible on a Robolectric activity and
 * then looking up its fragment by tag. The first test follows one activity through three calls: no
 * consent and no dialog, consent and one dialog, then a later call with no dialog. Consent is the
 * flag SPUtil stores. The second test signs in and buys a VIP before the activity exists, so the
 * offer is judged against a VIP account from the start.
 */
package com.wm.commonLib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.wm.common.privacy.PrivacyManager;
import com.wm.common.util.SPUtil;
import com.wm.commonLib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.PayTestSupport;

/** The startup permanent-VIP offer: only after privacy consent, only to a non-VIP, only once. */
@RunWith(RobolectricTestRunner.class)
public class SixthAnniversaryDialogV2Test {

    /**
     * Idling the main looper before the tag lookup lets any fragment transaction that
     * showIfEligible committed actually run. A null return means no offer was added.
     */
    private static Fragment shown(AppCompatActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag("sixthAnniversaryDialogV2");
    }

    @Test
    public void offerShownOnceAfterConsentToANonVip() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SixthAnniversaryDialogV2.showIfEligible(activity, null);
        assertNull(shown(activity));

        // the user agrees to the privacy policy (what the agree button of the policy dialog stores)
        SPUtil.putBoolean(PrivacyManager.IS_PRIVACY_POLICY_AGREE, true);
        SixthAnniversaryDialogV2.showIfEligible(activity, null);
        Fragment offer = shown(activity);
        assertNotNull(offer);
        // The countdown view is captured while the fragment is shown, so its text can still be
        // read after the dialog has gone.
        TextView seconds = offer.requireView().findViewById(R.id.tv_second);
        ((SixthAnniversaryDialogV2) offer).dismiss();
        ShadowLooper.idleMainLooper();
        // The text is snapshotted once the dismissal has run. The looper is then advanced 1.5 s of
        // app time, and any tick still posted would change the text.
        String atClose = seconds.getText().toString();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("the countdown stops with the offer", atClose, seconds.getText().toString());

        // The same activity already showed and closed the offer, so this third call is the
        // once-only case.
        SixthAnniversaryDialogV2.showIfEligible(activity, null);
        assertNull(shown(activity));
    }

    @Test
    public void noOfferForAVip() throws Exception {
        // Consent is given here so that only the VIP state can keep the offer hidden.
        SPUtil.putBoolean(PrivacyManager.IS_PRIVACY_POLICY_AGREE, true);
        PayTestSupport.signIn("13900009401");
        PayTestSupport.buyVip("12");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SixthAnniversaryDialogV2.showIfEligible(activity, null);
        assertNull(shown(activity));
    }
}
