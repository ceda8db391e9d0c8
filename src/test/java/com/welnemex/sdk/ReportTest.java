/*
 * Exercises the UnlockGame report, customer-service, bulletin, face-painting, strategy-station and
 * web-window calls, checking what reaches the shared TestApp.server and which dialogs appear under
 * Robolectric. Most tests log in through Game and use a server id or role id of their own, so sent
 * can pick that test's requests out of the shared record. Replies arrive asynchronously, so tests
 * poll with Net.await. webUrl reads the URL loaded into the newest dialog's web view, and can
 * calls the private canOpenStation through reflection after setting the station data and role
 * level it reads.
 */
package com.welnemex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.dranoro.plugins.MainActivity;
import com.welnemex.sdk.core.control.*;
import com.welnemex.sdk.core.data.info.*;
import com.welnemex.sdk.core.ui.dialog.*;
import com.welnemex.sdk.core.util.DateUtil;
import com.welnemex.sdk.unlockgame.UnlockGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ReportTest {
    UnlockGame g = UnlockGame.getInstance();

    static String webUrl() {
        // Meaningful only right after a call that opened the web dialog, since it reads whatever
        // dialog is newest.
        return shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.layout_web_dialog_webview)).getLastLoadedUrl();
    }

    /**
     * Polls until at least n requests of the action carry the server id, refilling the list on
     * each try so nothing is counted twice; it returns every match, which can be more than n.
     */
    static List<Map<String, String>> sent(String action, String server, int n) {
        List<Map<String, String>> l = new ArrayList<>();
        Net.await(() -> {
            l.clear();
            TestApp.server.requests(action).stream().filter(p -> server.equals(p.get("server_id"))).forEach(l::add);
            return l.size() >= n;
        });
        return l;
    }

    MainActivity enter(String role, String level) {
        MainActivity a = Game.loggedIn();
        g.reportRoleEnter(a, "G", "s", "S", role, "A", level, null);
        return a;
    }

    @Test
    public void roleReports() {
        MainActivity a = Game.loggedIn();
        // Server select and server enter both send the event "select" with an empty role_id, which
        // is why the expected list holds "select" twice.
        g.reportServerSelect(a, "G", "s9", "S", "1", null);
        g.reportServerEnter(a, "G", "s9", "S", "1", null);
        g.reportRoleCreate(a, "G", "s9", "S", "r9", "A", "0", null);
        g.reportRoleEnter(a, "G", "s9", "S", "r9", "A", "0", null);
        g.reportRoleLevelUp(a, "G", "s9", "S", "r9", "A", "5", null);
        g.reportRoleCompleteNewbie(a, "G", "s9", "S", "r9", "A", "5", null);
        g.reportRoleCompleteAllDailyTask(a, "G", "s9", "S", "r9", "A", "5", null);
        g.reportRoleJoinGameGuild(a, "G", "s9", "S", "r9", "A", "5", null);
        Net.await(() -> StrategyInitInfo.getInstance().getRoleLevel() == 1); // station check done: may quit
        g.reportRoleQuit(a, "G", "s9", "S", "r9", "A", "5", null);
        // Sorting makes the check independent of the order in which the nine requests, one per
        // call above, reached the server.
        assertEquals("[completealldailyr9, completenewbier9, creater9, enterr9, joingameguildr9, levelupr9, quitr9, select, select]",
                "" + sent("user.roleReport", "s9", 9).stream().map(p -> p.get("event") + p.get("role_id")).sorted().toList());
    }

    @Test
    public void taskReports() {
        MainActivity a = Game.loggedIn();
        g.reportRolePayCardTask(a, "G", "s10", "S", "r", "A", "3", "p1", "c", "100", null);
        g.reportRoleClickVipTask(a, "G", "s10", "S", "r", "A", "3", "100", "2", null);
        g.reportRoleVipTask(a, "G", "s10", "S", "r", "A", "3", "100", "4", null);
        g.reportRoleDiamondChange(a, "G", "1", "e", "e", "i", "i", "50", "1", "c1", "s10", "S", "r", "A", null);
        Game.Answer<String> load = new Game.Answer<>();
        g.reportGameResourceLoad(a, "start", "u", "1", load);
        // Only a non-null value is required; its content is not checked.
        assertNotNull(load.await().value);
        String all = sent("user/role_pay_card_task", "s10", 1) + "" + sent("user/role_click_vip_task", "s10", 1)
                + sent("user/role_vip_task", "s10", 1) + sent("role/diamond", "s10", 1);
        // The four request dumps are joined in a fixed order, so the pattern also checks that each
        // went to its own action: prop_id from the pay-card task, vip_level 2 then 4 from the
        // click and VIP tasks, then 50 diamonds.
        assertTrue(all, all.matches(".*prop_id=p1.*vip_level=2.*vip_level=4.*diamond_amount=50.*"));
    }

    @Test
    public void customerService() {
        // A one-element array lets the listener lambda store the value; it stays null until the
        // listener first fires.
        Boolean[] red = {null};
        g.setCustomerRedPointListener(show -> red[0] = show);
        MainActivity a = enter("r17", "0");
        Net.await(() -> red[0] != null);
        // The first report for role r17 hides the red point.
        assertFalse(red[0]);
        g.openCustomerServicePage(a);
        // The customer-service page must carry the latest login token in its URL.
        assertTrue(webUrl().contains("token=" + g.getLatestLoginToken(a)));
    }

    @Test
    public void bulletinAndFacePainting() {
        MainActivity a = enter("r18", "0");
        // Entering the role opens a face-painting dialog by itself; the test waits for it before
        // trying the explicit popup.
        Net.await(() -> ShadowDialog.getLatestDialog() instanceof FacePaintingNewDialog);
        // A fetch left by an earlier test may show its own dialog late: close whatever shows, then pop up.
        boolean[] shown = {false};
        // Each poll dismisses the newest dialog, whichever it is, and the poll ends once the popup
        // call returns true.
        Net.await(() -> {
            ShadowDialog.getLatestDialog().dismiss();
            return shown[0] = g.facePaintingDialogPopup(a);
        });
        assertTrue(shown[0]);
        Net.await(() -> g.bulletinDialogPopUp(a));
        assertTrue(webUrl().endsWith("page/notice"));
    }

    @Test
    @Config(qualifiers = "land")
    public void facePaintingBigItemsOneAfterAnother() throws Exception {
        // A started game is enough here, as the dialog is built directly from the items.
        MainActivity a = Game.start();
        File img = new File(a.getCacheDir(), "fp.png");
        img.createNewFile();
        ArrayList<FacePaintingNewInfo.FacePaintingItem> items = new ArrayList<>();
        for (String id : new String[]{"b1", "b2"}) {
            items.add(new FacePaintingNewInfo.FacePaintingItem(id, img, id, "", "", "", img, "external", 1,
                    "all", 0, 0, 0, "big", 1, "every", 100, 1));
        }
        // Two big items, so closing the first moves the same dialog on to the second.
        FacePaintingNewDialog d = FacePaintingNewDialog.create(a).setItems(items);
        d.show();
        shadowOf(Looper.getMainLooper()).idle();
        View jump = d.findViewById(R.id.layout_face_jump_iv);
        // Width taken from the first item's layout; the second must keep it.
        int width = jump.getLayoutParams().width;
        d.findViewById(R.id.layout_face_close_iv).performClick();
        // The first idle runs the work posted by the close click; idleFor then advances one second
        // of the countdown.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the second item keeps the button's size and counts down one second a second
        assertEquals(width, jump.getLayoutParams().width);
        assertEquals(DateUtil.getCountDownTime(98), ((TextView) d.findViewById(R.id.layout_face_content_count_down_time_tv)).getText());
    }

    @Test
    public void strategyStation() {
        StrategyDialog.initialized = false; // an earlier test's activity may keep its station open
        List<String> ids = new Vector<>();
        // Vector's synchronized methods let both listeners add from whichever thread calls them
        // while the test thread reads. The task listener records the first task's id and returns
        // the list unchanged; the jump listener records the id sent when a task's go button is
        // clicked, hence task_1_1 twice.
        g.setStrategyStationTaskListener(t -> { ids.add(t.get(0).getId()); return t; });
        g.setJumpTaskIdListener(ids::add);
        MainActivity a = enter("r19", "1");
        Net.await(() -> !ids.isEmpty() && ShadowDialog.getLatestDialog() instanceof StrategyDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_strategy_station_task_item_go_iv).performClick();
        assertEquals("[task_1_1, task_1_1]", ids.toString());
        g.openStrategyStation(a);
        // initialized was reset above, so this turns true only once the reopened station has
        // loaded, after which its texts must include News.
        Net.await(() -> StrategyDialog.initialized);
        assertTrue(Game.dialogTexts().contains("News"));
    }

    @Test
    public void gamWindow() {
        MainActivity a = enter("r25", "0");
        // The GAM URL is filled from the role-enter reply, so the poll waits until it holds this
        // role's id before the popup loads it.
        Net.await(() -> GamInfo.getInstance().getGamUrl().contains("r25"));
        g.gamDialogPopUp(a);
        assertTrue(webUrl().contains("role_id=r25"));
    }

    /**
     * Sets the station type with 10 as its second value and the role level, then calls the private
     * static canOpenStation with a null context; the boolean is true when from contains "up", as
     * in role_level_up.
     */
    static boolean can(String type, String level, String from) throws Exception {
        StrategyInitInfo.getInstance().setStrategyInitData(type, 10);
        GameRoleInfo.getInstance().setRoleData("G", "s", "S", "rc", "A", level);
        Method m = StrategyStationControl.class.getDeclaredMethod("canOpenStation", Context.class, String.class, boolean.class);
        m.setAccessible(true);
        return (Boolean) m.invoke(null, null, from, from.contains("up"));
    }

    @Test
    public void canOpenStationRules() throws Exception {
        // Type 3 refuses even at level 50; with type 1 and the 10 set in can, level 8 on role
        // enter fails, level 10 on level-up passes and 11 fails.
        assertFalse(can("3", "50", "game_click"));
        assertFalse(can("1", "8", "role_enter"));
        assertTrue(can("1", "10", "role_level_up"));
        assertFalse(can("1", "11", "role_level_up"));
    }
}
