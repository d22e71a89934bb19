package com.wm.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.google.gson.Gson;
import com.wm.common.pay.PayAdapter;
import com.wm.common.pay.PayInfoBean;
import com.wm.common.user.UserInfoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.PayTestSupport;

/** Buying single functions: the price check of WxPayManager, and no function bought without a payment. */
@RunWith(RobolectricTestRunner.class)
public class WxPayManagerTest {

    private static final PayAdapter.Callback CALLBACK = new PayAdapter.Callback() {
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

    private static PayInfoBean bean(String funcId, String payType, double price) {
        return new Gson().fromJson("{\"funcId\":\"" + funcId + "\",\"payType\":\"" + payType + "\",\"num\":1,"
                + "\"duration\":\"1\",\"price\":" + price + "}", PayInfoBean.class);
    }

    @Test
    public void priceMustBeTheSumOfTheFunctionsAndNothingIsBoughtUnpaid() throws Exception {
        PayTestSupport.signIn("13900009201");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PayInfoBean> functions = Arrays.asList(bean("share", "times", 3), bean("word_to_ppt", "subscribe", 2.5));
        try {
            WxPayManager.getInstance().pay(activity, functions, 6, "", CALLBACK, "test", null);
            fail("a price other than the sum was accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("func total price not equal price", expected.getMessage());
        }
        try {
            WxPayManager.getInstance().pay(activity, Arrays.asList(bean("share", "free", 3)), 3, "", CALLBACK, "test", null);
            fail("a purchase with no times/subscribe item was accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("payInfoBeans size must greater than 0", expected.getMessage());
        }

        JSONObject before = PayTestSupport.lastOrder();
        WxPayManager.getInstance().pay(activity, functions, 5.5, "", CALLBACK, "test", null);
        PayTestSupport.await(() -> false);
        assertEquals(activity.getString(R.string.wm_wx_auth_not_support), ShadowToast.getTextOfLatestToast());
        assertSame(before, PayTestSupport.lastOrder());
        assertNull(UserInfoManager.getFunction("share"));
        assertNull(UserInfoManager.getFunction("word_to_ppt"));
    }
}
