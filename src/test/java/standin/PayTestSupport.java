package standin;

import com.wm.common.CommonConfig;
import com.wm.common.user.Api;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.TokenAuthManager;
import com.wm.common.user.auth.util.AuthUtil;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import config.HostConfig;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test set-up for the payment tests: a signed-in user on the stand-in backend, and the stand-in's test-only
 * "this order was paid" call. Nothing here sets VIP on the device: VIP comes only from the server's answer.
 */
public final class PayTestSupport {

    /**
     * One client is shared by every post.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private PayTestSupport() {
    }

    /** Signs a new phone user in on the stand-in and stores the login as the app's login code does. */
    public static void signIn(String mobile) throws Exception {
        StandInServer.start();
        // The password is set first because the login below posts the mobile and password.
        AccountEndpoints.setPassword(mobile, "pw");
        String body = post(Api.LOGIN, new FormBody.Builder().add("mobile", mobile).add("password", "pw").build());
        // The login's user id becomes the open id that buyVip later sends as userId.
        UserInfoManager.setOpenId(AuthUtil.parseLoginResult(body).getUserId());
        UserInfoManager.saveLoginInfo(AuthUtil.parseLoginResult(body), false);
    }

    /** The last order the stand-in created (null when none). */
    public static JSONObject lastOrder() {
        return PayEndpoints.lastOrder();
    }

    /** Test-only: the payment network reports the order paid. */
    public static void markPaid(String outTradeNo) {
        PayEndpoints.markPaid(outTradeNo);
    }

    /** Buys VIP for the signed-in user: an order is created on the stand-in, marked paid, and the app refreshes. */
    public static void buyVip(String vipType) throws Exception {
        JSONObject order = new JSONObject(post(Api.BASE_URL + "appPay/api/alipay/order/generateSignNew",
                new FormBody.Builder().add("userId", UserInfoManager.getOpenId()).add("vipType", vipType)
                        .add("total_amount", "9.00").add("app_id", CommonConfig.getInstance().getAliAppId()).build()));
        // An answer without succ true ends the purchase with the answer as the message.
        if (!order.optBoolean("succ")) {
            throw new IllegalStateException(order.toString());
        }
        // This assumes the last order is the one just created. With no order, lastOrder() gives
        // null and this throws.
        markPaid(lastOrder().optString("outTradeNo"));
        refreshUser();
    }

    /** The app's own refresh of the user from the server. */
    public static void refreshUser() {
        // A one-element array lets the anonymous callback set the flag from inside.
        boolean[] done = new boolean[1];
        // Success, error and cancel all just end the wait. The outcome and a timeout of await are
        // not reported to the caller.
        TokenAuthManager.getInstance().updateUserInfo(new AuthAdapter.Callback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String message) {
                done[0] = true;
            }

            @Override
            public void onCancel() {
                done[0] = true;
            }
        }, true);
        await(() -> done[0]);
    }

    /** Runs the main looper until the condition holds (answers from the stand-in arrive on other threads). */
    public static boolean await(BooleanSupplier condition) {
        // The deadline is 30 s. Each round runs up to 1 s of main-looper tasks, checks the
        // condition, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // This restores the interrupt flag and gives up with false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // A last check after the deadline decides the result.
        return condition.getAsBoolean();
    }

    private static String post(String url, FormBody body) throws Exception {
        // try-with-resources closes the response after the whole body is read as a string.
        try (Response response = HTTP.newCall(new Request.Builder().url(HostConfig.url(url)).post(body).build()).execute()) {
            return response.body().string();
        }
    }
}
