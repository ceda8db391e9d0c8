/*
 * Drives the UnlockGame purchase calls against the SdkServer that TestApp starts and a
 * BillingClient whose static catalogue and testPaid flag the tests set. setUp clears Core's click
 * debounce, fills the catalogue with three products at fixed prices, logs in through Game and
 * grants storage permissions. tearDown puts testPaid back to false so every test starts unpaid.
 * pay picks one of four purchase calls by kind and returns its Game.Answer, which tests await and
 * then compare with the orders and requests the server recorded.
 */
package com.welnemex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.dranoro.plugins.MainActivity;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.control.SoloOutControl;
import com.welnemex.sdk.core.data.info.SoloOutInfo;
import com.welnemex.sdk.unlockgame.UnlockGame;
import com.welnemex.stub.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PayTest {
    /**
     * SUB is passed by pay as the product that a kind 2 change moves away from, so kind 2 buys
     * SUB2.
     */
    static final String GEM = "gem", SUB = "sub_com.qy.rpg.monthly", SUB2 = "sub_y";
    SdkServer S = TestApp.server;
    UnlockGame g = UnlockGame.getInstance();
    MainActivity act;

    /** Lets a pay call through the 2 s debounce. */
    static void undebounce() throws Exception {
        // setLong with a null target works only because lastClickTime is a static long; zero puts
        // the last click far enough back that the next pay call is not dropped.
        Field f = Core.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0);
    }

    @Before
    public void setUp() throws Exception {
        undebounce();
        // putAll adds to whatever an earlier test left, and products() clears the catalogue, so
        // each test refills it here.
        BillingClient.catalogue.putAll(Map.of(GEM, "$0.99", SUB, "$9.99", SUB2, "$99"));
        act = Game.loggedIn();
        shadowOf(act.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        BillingClient.testPaid = false;
    }

    /**
     * kind 0 is an in-app purchase, 1 a subscription, 2 a subscription change from SUB and 3 a
     * subscription price change; any other kind calls nothing and returns an Answer that nothing
     * fills.
     */
    Game.Answer<String> pay(int kind, String p) {
        Game.Answer<String> a = new Game.Answer<>();
        if (kind == 0) g.payInApp(act, "1", "U", "G", "s", "S", "R1", "A", "3", "g", "G", "d", p, "G", "", "", a);
        if (kind == 1) g.paySubs(act, "1", "U", "G", "s", "S", "R1", "A", "3", "g", "G", "d", p, "G", "", "", a);
        if (kind == 2) g.paySubsChange(act, "1", "U", "G", "s", "S", "R1", "A", "3", "g", "G", "d", p, "G", SUB, "", "", a);
        if (kind == 3) g.paySubsPriceChange(act, "1", "U", "G", "s", "S", "R1", "A", "3", "g", "G", "d", p, "G", "", "", a);
        return a;
    }

    @Test
    public void inAppUnpaid() {
        // The flow maps a product id to a CP trade number, so buying GEM must send
        // cp_trade_sn=CP-gem in the pay.order request.
        g.setSubmitCpTradeSnFlow(p -> "CP-" + p);
        // Counting the cancel requests first lets the test find the one this purchase adds at
        // index n, past those of earlier tests.
        int n = S.requests("user/pay_cancel").size();
        assertTrue(pay(0, GEM).await().cancelled);
        assertTrue(S.requests("pay.order").toString().contains("cp_trade_sn=CP-" + GEM));
        // The cancel report can reach the server after the answer is already cancelled, hence the
        // poll.
        Net.await(() -> S.requests("user/pay_cancel").size() > n);
        SdkServer.Order o = S.order(S.requests("user/pay_cancel").get(n).get("order_id"));
        // Passes only if the cancelled order is unpaid and for GEM.
        assertFalse(o.paid || !o.productId.equals(GEM));
    }

    @Test
    public void inAppPaid() {
        BillingClient.testPaid = true;
        // With testPaid set, the answer's value is the order id, which the server must show as
        // paid.
        assertTrue(S.order(pay(0, GEM).await().value).paid);
        g.reportRoleEnter(act, "G", "s", "S", "R1", "A", "3", null); // VIP from paid orders
        // The VIP flag comes from the reply to the role report, so it is polled rather than read
        // once.
        Net.await(g::getCurrentRoleVipLevelCompliance);
        assertTrue(g.getCurrentRoleVipLevelCompliance());
    }

    @Test
    public void products() {
        Game.Answer<HashMap<String, String>> store = new Game.Answer<>(), server = new Game.Answer<>();
        g.getProducts(act, new ArrayList<>(List.of(GEM)), store);
        assertEquals("$0.99", store.await().value.get(GEM));
        BillingClient.catalogue.clear();
        // With the catalogue cleared, the expected map holds only SUB, priced 9.99 without the "$"
        // the catalogue used, and leaves out SUB2.
        g.getProducts(act, new ArrayList<>(List.of(SUB, SUB2)), UnlockGame.ProductType.SUBS, server);
        assertEquals("{sub_com.qy.rpg.monthly=9.99}", server.await().value.toString());
    }

    @Test
    public void subscriptions() throws Exception {
        BillingClient.testPaid = true;
        // The calls come within the debounce window of each other, so each pass clears it first.
        for (int kind = 1; kind <= 3; kind++) {
            undebounce();
            SdkServer.Order o = S.order(pay(kind, kind == 2 ? SUB2 : SUB).await().value);
            assertTrue(o.sub && o.paid && o.productId.equals(kind == 2 ? SUB2 : SUB));
        }
        // The Play page is opened by an intent whose data ends in "sku=" and the product.
        assertTrue(g.jumpGooglePlaySubsPage(act, SUB));
        assertTrue(shadowOf(act).getNextStartedActivity().getDataString().endsWith("sku=" + SUB));
        g.subsServiceTermPopUp(act, null);
        assertTrue(ReportTest.webUrl().contains("subterms"));
    }

    @Test
    public void payGates() throws Exception {
        // Of the purchases below, only the first GEM buy may reach pay.order, which the final n +
        // 1 check proves.
        int n = S.requests("pay.order").size();
        // Buying SUB as in-app and GEM as a subscription must both end cancelled.
        assertTrue(pay(0, SUB).await().cancelled);
        undebounce();
        assertTrue(pay(1, GEM).await().cancelled);
        undebounce();
        Game.Answer<String> first = pay(0, GEM);
        // Made without undebounce while the first buy is pending, so the debounce cancels it at
        // once and no await is needed.
        assertTrue(pay(0, GEM).cancelled);
        first.await();
        // soloOutPay 1 makes the server's solo-out reply set pay status 1, which the next buy must
        // be refused under; it goes back to 0 once the status is read.
        S.soloOutPay = 1;
        SoloOutControl.init(act.getApplication());
        Net.await(() -> SoloOutInfo.getInstance().getPayStatus() == 1);
        S.soloOutPay = 0;
        undebounce();
        assertTrue(pay(0, GEM).await().cancelled);
        // Resetting the status lets later tests pay; the refused buy left a dialog saying payment
        // has closed.
        SoloOutInfo.getInstance().setSoloOutInfo(0, 0, "");
        assertTrue(Game.dialogTexts().contains("has closed"));
        assertEquals(n + 1, S.requests("pay.order").size());
    }
}
