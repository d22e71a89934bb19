/*
 * Checks how the remote configuration is fetched and applied to the process-wide CommonConfig and
 * to SPUtil storage. setUp puts the ConfigEndpoints entry for the app into a neutral state and
 * resets the three prices, and tearDown restores the server setting that one test changes. The
 * tests then either run the first-launch path, call JsonUtil directly with crafted answers, or
 * fetch through RemoteConfigUtil with load.
 */
package com.wm.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsavel.ppttemplate.ui.ConsentFlow;
import com.wm.common.CommonConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.ConfigEndpoints;
import standin.StandInServer;

/** Issue 10, job 6: the remote configuration the start loads (prices, switches, policy version) and bad answers. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private static final CommonConfig CONFIG = CommonConfig.getInstance();
    private ConfigEndpoints.AppConfig held;
    /**
     * The server's base address, kept so tearDown can undo the unreachable address set in
     * failedRequestKeepsTheLastConfigTaken.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start().baseUrl();
        held = ConfigEndpoints.app("com.evsavel.ppttemplate");
        // What the tests put into held is what the config service answers with, so each field a
        // test may set is put back to a baseline here.
        held.vipPrices.clear();
        held.showInvoice = false;
        held.commentEntrancePercent = 0;
        held.policyCode = 1;
        held.latestVersionCode = 1;
        // the config object lives as long as the process: start each test from the built-in prices
        CONFIG.setOneMonthPrice(CONFIG.getDefaultOneMonthPrice());
        CONFIG.setOneYearPrice(CONFIG.getDefaultOneYearPrice());
        CONFIG.setPermanentPrice(CONFIG.getDefaultPermanentPrice());
    }

    @After
    public void tearDown() {
        System.setProperty(StandInServer.SETTING, server);
        held.vipPrices.clear();
    }

    @Test
    public void startTakesPricesAndSwitchesFromTheConfigService() throws Exception {
        held.vipPrices.put("oneMonthPrice", 19.9);
        held.vipPrices.put("oneYearPrice", 99.0);
        held.vipPrices.put("permanentPrice", 0.0);
        held.showInvoice = true;
        // setUp leaves this percentage at 0; 100 is set here so the comment switch is expected on.
        held.commentEntrancePercent = 100;
        held.policyCode = 3;

        // Accepting at first launch is what starts the config fetch in this test; nothing else
        // loads it.
        ConsentFlow.agreeAtFirstLaunch();

        assertEquals(19.9, CONFIG.getOneMonthPrice(), 0.001);
        assertEquals(99.0, CONFIG.getOneYearPrice(), 0.001);
        assertEquals("a price of 0 is not a price", CONFIG.getDefaultPermanentPrice(), CONFIG.getPermanentPrice(), 0.001);
        assertTrue(SPUtil.getBoolean("isShowInvoice"));
        assertTrue(SPUtil.getBoolean("isShowComment"));
        assertEquals(3, SPUtil.getInt("remotePrivacyPolicyVersion", 1));
    }

    @Test
    public void unreadableAnswerLeavesTheDefaults() {
        SPUtil.putString("remoteConfig", "<html>502 Bad Gateway</html>");

        // Parsing the stored HTML answer removes it from storage, as the null check shows, and
        // changes neither the prices nor the policy version.
        JsonUtil.parseConfig(SPUtil.getString("remoteConfig", null));

        assertNull(SPUtil.getString("remoteConfig", null));
        assertEquals(CONFIG.getDefaultOneMonthPrice(), CONFIG.getOneMonthPrice(), 0.001);
        assertEquals(1, SPUtil.getInt("remotePrivacyPolicyVersion", 1));
    }

    @Test
    public void wrongTypedPriceKeepsTheDefaultAndTheOthersStillApply() {
        // Each price is read on its own: the text "free" for the month leaves that default in
        // place while the year's 88 still applies.
        JsonUtil.parseConfig("{\"code\":200,\"data\":{\"vipPrice\":{\"oneMonthPrice\":\"free\",\"oneYearPrice\":88}}}");

        assertEquals(CONFIG.getDefaultOneMonthPrice(), CONFIG.getOneMonthPrice(), 0.001);
        assertEquals(88.0, CONFIG.getOneYearPrice(), 0.001);
    }

    @Test
    public void answerWithoutCode200IsNotTaken() {
        // A non-200 code with data is rejected, and so is text that is not JSON; a bare code of
        // 200 is enough.
        assertFalse(JsonUtil.remoteConfigResponseOk("{\"code\":500,\"data\":{\"vipPrice\":{\"oneMonthPrice\":1}}}"));
        assertFalse(JsonUtil.remoteConfigResponseOk("busy"));
        assertTrue(JsonUtil.remoteConfigResponseOk("{\"code\":200}"));
    }

    @Test
    public void failedRequestKeepsTheLastConfigTaken() throws Exception {
        held.vipPrices.put("oneMonthPrice", 15.0);
        load();
        assertEquals(15.0, CONFIG.getOneMonthPrice(), 0.001);

        held.vipPrices.put("oneMonthPrice", 30.0);
        System.setProperty(StandInServer.SETTING, server + "unreachable/");
        // Reset in memory so that the 15 read afterwards cannot be left over from the first load.
        CONFIG.setOneMonthPrice(CONFIG.getDefaultOneMonthPrice());
        load();

        // The failed fetch reapplies the config taken earlier: 15, not the default and not the 30
        // the server now holds.
        assertEquals(15.0, CONFIG.getOneMonthPrice(), 0.001);
    }

    private static void load() throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        boolean[] done = {false};
        RemoteConfigUtil.load(() -> done[0] = true);
        // Polls up to 500 times at 20 ms, about 10 s, idling the main looper each time so a
        // completion posted there can run.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("config load finished", done[0]);
    }
}
