package cn.peldevo.verify;

import cn.peldevo.verify.common.exception.VerifyException;

/** Stand-in for the MobTech FlyVerify SDK (carrier one-key login, cn.fly.verify renamed), which is not served:
 * no SIM or carrier is available here, so pre-verification always fails and the app's own fallback (SMS-code login) runs. */
public final class FlyVerify {

    /** FlyVerify's code for "no SIM card / carrier not recognised". */
    public static final int NO_CARRIER = 6119140;

    private FlyVerify() {
    }

    public static void submitPolicyGrantResult(CustomController controller, boolean granted) {
    }

    public static void preVerify(PreVerifyCallback callback) {
        callback.onFailure(new VerifyException(NO_CARRIER, "no SIM card or carrier available"));
    }
}
