/*
 * Runs the UnlockGame share calls for Facebook, WeChat and Twitter from a started game and checks
 * their answers. Each Game.Answer made by a() is kept in answers, so awaitAll can poll until every
 * one is done before the loops check them. The Facebook test expects every answer to hold a value
 * that starts with the package name and an underscore, the WeChat test expects each to fail with
 * ERR_UNSUPPORT, and the tweet test reads what TweetComposer recorded.
 */
package com.welnemex.sdk;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.dranoro.plugins.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.welnemex.sdk.core.ui.dialog.FileDialog;
import com.welnemex.sdk.unlockgame.UnlockGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ShareTest {
    private final UnlockGame g = UnlockGame.getInstance();
    /**
     * JUnit makes a new instance for each test, so each test checks only the answers it made.
     */
    private final List<Game.Answer<String>> answers = new ArrayList<>();

    private Game.Answer<String> a() {
        Game.Answer<String> a = new Game.Answer<>();
        answers.add(a);
        return a;
    }

    private void awaitAll() {
        Net.await(() -> answers.stream().allMatch(Game.Answer::done));
    }

    private static Bitmap bmp() {
        // A small image for the bitmap share arguments and for the PNG written to the cache.
        return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void shareDialogsAndFacebookPostAndAnswer() throws Exception {
        MainActivity act = Game.start();
        File img = new File(act.getCacheDir(), "s.png");
        // Writes a real PNG so the dialogs and photo shares get a readable image file.
        bmp().compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(img));
        g.shareLinkDialogPopUp(act, "https://game.test/p", img, "T", "D", "#rpg", "x", a());
        // The link dialog shows title, description, link and hashtag joined by spaces.
        assertTrue(Game.dialogTexts().contains("T D https://game.test/p #rpg"));
        // Clicking the dialog's Facebook button starts the share whose answer was passed to the
        // popup.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_file_facebook_btn).performClick();
        g.sharePhotoDialogPopUp(act, img, "pic", "#rpg", a());
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_file_facebook_btn).performClick();
        g.shareVedioDialogPopUp(act, img, img, "V", "D", "#rpg", a());
        assertTrue(ShadowDialog.getLatestDialog() instanceof FileDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_file_facebook_btn).performClick();
        g.fbShareLink(act, 2, "https://game.test/p", "#rpg", a());
        g.fbSharePhoto(act, 0, "#rpg", Arrays.asList(bmp()), a());
        g.fbSharePhoto(act, 1, Arrays.asList(img), "#rpg", a());
        g.fbShareVideo(act, 3, "V", "D", bmp(), img, "#rpg", a());
        g.fbShareMedia(act, 0, Arrays.asList(bmp()), Arrays.asList(img), "#rpg", a());
        awaitAll();
        for (Game.Answer<String> a : answers) {
            // The error goes into the assert message, so a failed share shows why.
            assertTrue("" + a.error, a.value != null && a.value.startsWith(act.getPackageName() + "_"));
        }
        assertTrue(g.fbLikeFanPage(act));
        assertTrue(org.robolectric.Shadows.shadowOf(act).getNextStartedActivity().getDataString().endsWith("page/facebook"));
    }

    @Test
    public void weChatSharesAnswerNotInstalled() {
        MainActivity act = Game.start();
        g.wxShareText(act, 0, "hi", a());
        g.wxShareImage(act, 1, bmp(), a());
        g.wxShareMusic(act, 2, "http://m.test/a", "http://m.test/d", "M", "D", bmp(), a());
        g.wxShareVideo(act, 0, "http://v.test/a", "V", "D", bmp(), a());
        g.wxShareWebpage(act, 0, "http://w.test/a", "ext", "W", "D", bmp(), a());
        g.wxShareMiniProgram(act, 0, "http://w.test/a", "gh_1", "/p", "M", "D", bmp(), a());
        awaitAll();
        for (Game.Answer<String> a : answers) {
            // Each WeChat call must fail with the unsupported code, since the test device has no
            // WeChat app.
            assertEquals("" + a.error, BaseResp.ErrCode.ERR_UNSUPPORT, a.error.getState());
        }
    }

    @Test
    public void tweetIsPostedWithHashTags() {
        MainActivity act = Game.start();
        Game.Answer<String> a = a();
        // A hashtag without "#" gets one and one with it is kept, giving "Level 10! #rpg #win".
        g.twComposeTweets(act, "Level 10!", null, new String[]{"rpg", "#win"}, true, a);
        a.await();
        // The answer's value is the count of tweets posted so far, as text.
        assertEquals("" + TweetComposer.postedTweets.size(), a.value);
        assertEquals("Level 10! #rpg #win", TweetComposer.postedTweets.get(TweetComposer.postedTweets.size() - 1));
    }
}
