/*
 * Drives the SDK's account flows under Robolectric against TestApp's server: switching, binding,
 * guest reset, take-over by password or Twitter, deletion, float ball, update check and invite
 * links. Each test clicks or types into the latest dialog, waits with Net.await for asynchronous
 * results, and then checks both the SDK state and the server's records.
 */
package com.welnemex.sdk;

import static com.welnemex.sdk.LoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Dialog;
import android.text.TextUtils;

import com.dranoro.plugins.MainActivity;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.unlockgame.UnlockGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AccountTest {
    /**
     * JUnit creates a new instance for each test method, so a and r start fresh in every test.
     */
    final Game.Answer<String> a = new Game.Answer<>();
    final boolean[] r = new boolean[3];
    /**
     * r[0] marks that the callback ran, r[1] holds the update flag and r[2] holds the force flag.
     */
    final ISDK.CheckAppUpdateCallBack check = (up, force) -> { r[0] = true; r[1] = up; r[2] = force; };

    @Test
    public void switchAccount() {
        u().switchAccount(Game.loggedIn(), new UnlockGame.SwitchAccountListener() {
            public void onCancel() {}
            public void onSwitchAccount() { r[0] = true; }
        });
        click(getLatestDialog(), R.id.layout_account_switch_exit_btn);
        assertTrue(r[0]);
    }

    @Test
    public void guestBindsFacebook() {
        MainActivity act = Game.loggedIn();
        String id = u().getUserId();
        u().guestBindingPopUp(act, a);
        click(getLatestDialog(), R.id.layout_bind_facebook_btn);
        assertEquals(a.await().value, u().getLatestLoginToken(act));
        // Binding must change the server-side type of the same user to 2.
        assertEquals(2, TestApp.server.user(id).type);
    }

    @Test
    public void clearGuestInfoGivesNewGuest() {
        MainActivity act = Game.loggedIn();
        String first = u().getUserId();
        assertTrue(u().clearAppGuestInfo(act));
        assertTrue(TextUtils.isEmpty(u().getLatestLoginToken(act)));
        u().askClearAppGuestInfoPopUp(act, a);
        // -1 is DialogInterface.BUTTON_POSITIVE; the guest info is already cleared, so confirming
        // answers "".
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        assertEquals("", a.await().value);
        Game.Answer<String> b = new Game.Answer<>();
        u().appGuestLogin(act, b);
        b.await();
        // A new guest login on the cleared install must produce a different user id.
        assertNotEquals(first, u().getUserId());
    }

    @Test
    public void takeOverMovesGuest() {
        MainActivity act = Game.loggedIn();
        String id = u().getUserId();
        u().appUserCenterPopUp(act, a);
        Net.await(() -> getLatestDialog() instanceof LoginDialog);
        Dialog d = getLatestDialog();
        type(d, R.id.layout_account_action_password_eiv, "pw7");
        click(d, R.id.layout_account_action_confirm_btn);
        // Confirming the password makes the server record a take-over name, and the dialog must
        // then show that name.
        String name = TestApp.server.user(id).takeOverName;
        Net.await(() -> Game.texts(d.getWindow().getDecorView()).contains(name));
        u().clearAppGuestInfo(act);
        u().importTakeOver(act, "account", a);
        Dialog i = getLatestDialog();
        type(i, R.id.layout_account_action_account_eiv, name);
        type(i, R.id.layout_account_action_password_eiv, "pw7");
        click(i, R.id.layout_account_action_confirm_btn);
        assertEquals(a.await().value, u().getLatestLoginToken(act));
        // Importing with that name and password on the cleared install must restore the same user.
        assertEquals(id, u().getUserId());
    }

    /** Flips Twitter's connection in the guest's centre, then imports by Twitter on a cleared install. */
    private Game.Answer<String> flipTwitterAndImport(MainActivity act, String expectedButton) {
        u().appUserCenterPopUp(act, new Game.Answer<>());
        Net.await(() -> getLatestDialog() instanceof LoginDialog);
        Dialog d = getLatestDialog();
        click(d, R.id.layout_account_action_twitter_btn);
        // Clicking the button toggles the Twitter link, so the label the dialog shows depends on
        // how many flips came before.
        Net.await(() -> Game.texts(d.getWindow().getDecorView()).contains(expectedButton));
        assertTrue(Game.texts(d.getWindow().getDecorView()).contains(expectedButton));
        u().clearAppGuestInfo(act);
        Game.Answer<String> t = new Game.Answer<>();
        u().importTakeOver(act, "twitter", t);
        return t.await();
    }

    @Test
    public void takeOverByTwitter() {
        MainActivity act = Game.loggedIn();
        String id = u().getUserId();
        assertEquals(flipTwitterAndImport(act, "Twitter: connected").value, u().getLatestLoginToken(act));
        assertEquals(id, u().getUserId());
        // The second flip disconnects Twitter, so an import by Twitter must now report an error.
        assertNotNull(flipTwitterAndImport(act, "Twitter: not connected").error);
    }

    @Test
    public void accountCentreAndDeletion() {
        MainActivity act = Game.loggedIn();
        String id = u().getUserId();
        u().importTakeOverCenterPopUp(act, a);
        getLatestDialog().dismiss();
        // Dismissing the import centre without acting must report a cancel.
        assertTrue(a.cancelled);
        u().deleteUserAccount(act);
        click(getLatestDialog(), R.id.layout_delete_account_confirm_btn);
        // Deletion finishes asynchronously, so the test waits for the token to clear before
        // checking that the server dropped the user.
        Net.await(() -> TextUtils.isEmpty(u().getLatestLoginToken(act)));
        assertNull(TestApp.server.user(id));
    }

    @Test
    public void floatBallAfterLogin() {
        MainActivity act = Game.start();
        // Counting the floatBall requests before login proves that login itself triggers a new
        // fetch.
        int n = TestApp.server.requests("config/floatBall").size();
        u().appGuestLogin(act, a);
        Net.await(() -> FloatBallInfo.getInstance().getFloatBallShowState() == 1
                && TestApp.server.requests("config/floatBall").size() > n);
        assertTrue(TestApp.server.requests("config/floatBall").size() > n && u().isShowFloatBall());
        u().hideFloatBall();
        assertFalse(u().isShowFloatBall());
        assertTrue(u().showFloatBall());
    }

    @Test
    public void updateCheck() {
        MainActivity act = Game.start();
        // 1 << 30 = 1073741824, far above the host's versionCode, so the first check must report
        // both update and force.
        TestApp.server.latestVersionCode = 1 << 30;
        TestApp.server.forceUpdate = true;
        try {
            u().checkAppUpdate(act, check);
            Net.await(() -> r[0]);
            assertTrue(r[1] && r[2]);
            TestApp.server.latestVersionCode = 0;
            r[0] = false;
            u().checkAppUpdate(act, check);
            Net.await(() -> r[0]);
            assertFalse(r[1] || r[2]);
        } finally {
            TestApp.server.latestVersionCode = 0;
            TestApp.server.forceUpdate = false;
        }
    }

    @Test
    public void inviteLink() {
        String link = u().getGameInviteShareLink(Game.loggedIn(), "s1", "S", "r1", "Ann Lee&Co", "9", "X");
        assertTrue(link.startsWith(TestApp.server.url() + "index.php?ct=game&ac=download"));
        assertTrue(link.contains("&game_id=" + GameConfig.getGameId() + "&user_id=" + u().getUserId() + "&"));
        // "Ann Lee&Co" must appear as Ann%20Lee%26Co: the space becomes %20 and the & is escaped
        // so it cannot split the query.
        assertTrue(link.contains("&role_name=Ann%20Lee%26Co&role_level=9&"));
    }
}
