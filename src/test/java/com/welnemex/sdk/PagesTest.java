/*
 * Drives the SDK's page, ad, splash, link, exit, translation, feedback and Naver features from the
 * game activity. Results are read from the latest dialog's web view, from the ACTION_VIEW intents
 * the activity was asked to start, from listeners that append to a list, and from the test
 * server's recorded requests. Each test starts its own activity, and Net.await drains the main
 * looper while server answers arrive.
 */
package com.welnemex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.dranoro.plugins.MainActivity;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.navercorp.nng.android.sdk.NNGLink;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.unlockgame.UnlockGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PagesTest {
    private final UnlockGame g = UnlockGame.getInstance();
    /**
     * Listeners append what they hear here, and the tests compare the list's order and size.
     */
    private final List<String> heard = new ArrayList<>();

    private static Dialog top() {
        return ShadowDialog.getLatestDialog();
    }

    /** The URL the latest dialog's web view loaded. */
    private static String web() {
        // Each in-app page is a dialog holding this web view, so the last URL it loaded tells
        // which page opened.
        WebView w = top().findViewById(R.id.layout_web_dialog_webview);
        return shadowOf(w).getLastLoadedUrl();
    }

    /** The ACTION_VIEW link the game's activity was asked to open. */
    private static String viewed(MainActivity act) {
        // Drains posted work first, so starts made from the looper are recorded. Each call
        // consumes one started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    @Test
    public void adIsLoadedThenShownToTheListener() {
        MainActivity act = Game.start();
        UnlockGame.AdsListener l = new UnlockGame.AdsListener() {
            public void onAdsReady() { heard.add("ready"); }
            public void onAdsClose(boolean rewarded) { heard.add("close " + rewarded); }
            public void onAdsError(ErrorInfo e) { heard.add("error " + e); }
        };
        // The first call returns false because no ad is loaded yet; the listener hears "ready"
        // once loading ends.
        assertFalse(g.advertReady(act, l));
        Net.await(() -> !heard.isEmpty());
        assertTrue(g.advertShow(act));
        Net.await(() -> heard.size() > 1);
        // Showing the loaded ad ends with a rewarded close.
        assertEquals("[ready, close true]", heard.toString());
    }

    @Test
    public void splashShowsUntilItsTimeOrRecoUp() {
        MainActivity act = Game.start();
        UnlockGame.SplashListener l = () -> heard.add("end");
        g.splashPopUp(act, 500, l);
        Dialog splash = top();
        assertTrue(splash.isShowing());
        // Advancing the clock 1 s passes the 500 ms limit, so the splash closes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(splash.isShowing());
        g.splashPopUp(act, 60000, R.drawable.vsdk_termservice_clicked, l);
        g.splashPopUp(act, 60000, "vsdk_termservice_clicked", l);
        // splashRecoUp hides the splash now, without waiting out its 60 s.
        g.splashRecoUp(act);
        assertFalse(top().isShowing());
        // All entries are "end", three in all over the three splashes.
        assertEquals(3, heard.size());
        int w = act.getResources().getDisplayMetrics().widthPixels;
        // Both generated bitmaps are exactly as wide as the screen in pixels.
        assertEquals(w, g.makeSplashBitmap(act).getWidth());
        assertEquals(w, g.makeSplashPermissionTipsBitmap(act).getWidth());
    }

    @Test
    public void pagesLoadInAppAndLinksOpenOutside() {
        MainActivity act = Game.loggedIn();
        String u = TestApp.server.url() + "page/";
        g.openPageFullScreen(act, u + "full");
        assertEquals(u + "full", web());
        g.openLinksInApp(act, u + "in");
        assertEquals(u + "in", web());
        g.userServiceTermPopUp(act, new Game.Answer<>());
        // The terms page is loaded with a URL containing "ac=terms".
        assertTrue(web().contains("ac=terms"));
        g.openLinks(act, u + "out");
        assertEquals(u + "out", viewed(act));
        assertTrue(g.openFacebookPage(act, u + "fb"));
        assertEquals(u + "fb", viewed(act));
        assertTrue(g.openGooglePlayStore(act));
        assertTrue(viewed(act).endsWith("details?id=" + act.getPackageName()));
        assertTrue(g.openMoreGame(act));
        assertTrue(viewed(act).contains("search?q=pub:"));
        g.openInAppGooglePlayReviews(act);
        // The in-app review flow starts no activity of its own.
        assertNull(shadowOf(act).getNextStartedActivity());
        // no Play Store app here: the review library refuses the flow, and the store page opens
        assertTrue(viewed(act).endsWith("details?id=" + act.getPackageName()));
        // The refusal is logged under the "OpenUrlControl" tag with PLAY_STORE_NOT_FOUND.
        assertTrue(ShadowLog.getLogsForTag("OpenUrlControl").stream().anyMatch(l -> l.msg.contains("PLAY_STORE_NOT_FOUND")));
        g.fiveStarPraiseDialogPopUp(act);
        ((AlertDialog) top()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The praise dialog's positive button opens the same store page.
        assertTrue(viewed(act).endsWith("details?id=" + act.getPackageName()));
        // The red packet URL arrives with the server's float-ball data, so the test waits for it
        // first.
        Net.await(() -> FloatBallInfo.getInstance().getRedBagPageUrl() != null);
        g.openReaPacketEvent(act);
        assertEquals(u + "red_bag", web());
    }

    @Test
    public void exitDialogButtonsAnswerTheGame() {
        MainActivity act = Game.start();
        UnlockGame.ExitGameCallback cb = new UnlockGame.ExitGameCallback() {
            public void onExitGame() { heard.add("exit"); }
            public void onCancel() { heard.add("cancel"); }
            public void onReturnGame(boolean isLogout) { heard.add("return " + isLogout); }
        };
        // The exit dialog is opened once for each button. Comparing with the previous latest
        // dialog makes sure the click lands on the new one.
        for (int id : new int[]{R.id.layout_exitgame_exit_game_tv, R.id.layout_exitgame_return_game_tv}) {
            Dialog before = top();
            g.exitGameDialogPopUp(act, cb);
            Net.await(() -> top() != before);
            top().findViewById(id).performClick();
        }
        // The exit button reports onExitGame, and the return button reports onReturnGame(false).
        assertEquals("[exit, return false]", heard.toString());
    }

    @Test
    public void translationComesBackFromTheServer() {
        MainActivity act = Game.start();
        Game.Answer<String[]> a = new Game.Answer<>();
        g.translateInit(act, null);
        g.translateText(act, new String[]{"Hello", "Bye"}, "ko", a);
        a.await();
        // The server answers each text with the target language in brackets before it, in the same
        // order.
        assertArrayEquals(new String[]{"[ko] Hello", "[ko] Bye"}, a.value);
    }

    @Test
    public void feedbackFormPostsToTheServer() {
        MainActivity act = Game.start();
        g.feedBackDialogPopUp(act);
        Dialog d = top();
        ((EditText) d.findViewById(R.id.layout_upload_feedback_content_eiv)).setText("Crash on boss");
        d.findViewById(R.id.layout_upload_feedback_submit_btn).performClick();
        Net.await(() -> !d.isShowing());
        List<Map<String, String>> l = TestApp.server.requests("problem/feedback");
        // The latest feedback request carries the type "game_feedback" and the typed content.
        Map<String, String> sent = l.get(l.size() - 1);
        assertEquals("game_feedback", sent.get("type"));
        assertEquals("Crash on boss", sent.get("content"));
        assertEquals(act.getString(R.string.vsdk_feedback_upload_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void naverHomeOpens() {
        MainActivity act = Game.start();
        int before = NNGLink.openedHomes.size();
        g.openNaverHome(act);
        // Opening the Naver home adds exactly one entry to NNGLink's list.
        assertEquals(before + 1, NNGLink.openedHomes.size());
    }
}
