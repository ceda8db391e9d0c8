/*
 * Exercises the login flows through their dialogs and the UnlockGame API against the test server.
 * Helpers find, wait for and click dialog views, type into fields, and build login responses. The
 * tests check the token the game receives, the user id and the user type the server stored. The
 * last two tests drive LoginDialog.handleLoginResponse directly and check the server's solo-out
 * switch. JUnit makes a new instance for each test, so the shared Answer field starts empty every
 * time.
 */
package com.welnemex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.black.tools.algorithm.Encryption;
import com.dranoro.plugins.MainActivity;
import com.welnemex.sdk.core.control.SoloOutControl;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.SoloOutInfo;
import com.welnemex.sdk.core.ui.dialog.ExchangeTipsDialog;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.unlockgame.UnlockGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginTest {
    final Game.Answer<String> a = new Game.Answer<>();

    static UnlockGame u() { return UnlockGame.getInstance(); }

    /**
     * Waits up to 5 s for the view to exist and be visible, clicks it, and drains the looper so
     * the click's posted work is done.
     */
    static void click(Dialog d, int id) {
        Net.await(() -> d.findViewById(id) != null && d.findViewById(id).getVisibility() == View.VISIBLE);
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Dialog d, int id, String s) { ((TextView) d.findViewById(id)).setText(s); }

    @Test
    public void accountLoginAndWrongPassword() {
        String name = "t2ann";
        // The account is stored with the password passed through Encryption.encodeMD5.
        String id = TestApp.server.addAccount(name, Encryption.encodeMD5("pw1")).id;
        MainActivity act = Game.start();
        u().login(act, a);
        Dialog d = getLatestDialog();
        click(d, R.id.layout_login_account_btn);
        type(d, R.id.layout_account_login_account_eiv, name);
        type(d, R.id.layout_account_login_password_eiv, "bad");
        click(d, R.id.layout_account_login_login_btn);
        Net.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong password is reported as a toast, and the dialog stays open for a second try.
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        type(d, R.id.layout_account_login_password_eiv, "pw1");
        click(d, R.id.layout_account_login_login_btn);
        // The auto-login page's enter button finishes the login, so the game's token is the latest
        // one the SDK stores.
        click(d, R.id.layout_auto_login_enter_btn);
        assertEquals(u().getLatestLoginToken(act), a.value);
        assertEquals(id, u().getUserId());
    }

    @Test
    public void namedTypeSignsInAndLogsInAtServer() {
        MainActivity act = Game.start();
        u().login(act, "google", a);
        assertEquals(a.await().value, u().getLatestLoginToken(act));
        // The server records type 3 for a "google" sign-in.
        assertEquals(3, TestApp.server.user(u().getUserId()).type);
    }

    @Test
    public void guestLoginComesBackAsSameGuest() {
        MainActivity act = Game.loggedIn();
        String id = u().getUserId();
        u().appGuestLogin(act, a);
        // A second app-guest login comes back with the same user id as the first.
        assertEquals(a.await().value, u().getLatestLoginToken(act));
        assertEquals(id, u().getUserId());
    }

    @Test
    public void quickLoginOffersGuest() {
        MainActivity act = Game.start();
        u().quickLogin(act, "guest", a);
        Dialog d = getLatestDialog();
        click(d, R.id.layout_quick_login_guest_btn);
        click(d, R.id.layout_guest_start_btn);
        click(d, R.id.layout_auto_login_enter_btn);
        assertEquals(u().getLatestLoginToken(act), a.value);
        // The guest chosen from quick login is stored by the server with type 4.
        assertEquals(4, TestApp.server.user(u().getUserId()).type);
    }

    /**
     * For example resp(4, "x1") parses
     * {"state":1,"data":{"user_id":"x1","token":"tx1","user_type":"4"}}.
     */
    static LoginUserEntity.LoginUserResponse resp(int type, String id) {
        return new LoginUserEntity.LoginUserResponse("{\"state\":1,\"data\":{\"user_id\":\"" + id
                + "\",\"token\":\"t" + id + "\",\"user_type\":\"" + type + "\"}}");
    }

    static int bind(Dialog d) { return d.findViewById(R.id.layout_auto_login_bind_btn).getVisibility(); }

    @Test
    public void handleLoginResponseBranches() {
        MainActivity act = Game.loggedIn(); // guest stored by the app-guest API
        LoginDialog d = LoginDialog.create(act).withImportCallback(a);
        d.show();
        d.handleLoginResponse(resp(4, "x1")); // new id, stored by app guest: guest
        assertEquals(View.VISIBLE, bind(d));
        d.handleLoginResponse(resp(4, "x1")); // same guest
        assertEquals(View.VISIBLE, bind(d));
        d.handleLoginResponse(resp(4, "x2")); // new id, stored by third login: bound + tip
        assertEquals(View.GONE, bind(d));
        assertTrue(getLatestDialog() instanceof ExchangeTipsDialog);
        d.handleLoginResponse(resp(1, "a1"));
        assertEquals(View.GONE, bind(d));
        d.handleLoginResponse(resp(3, "g1"));
        assertEquals(View.GONE, bind(d));
        // None of the handled responses has answered the import callback yet.
        assertFalse(a.done());
        // Type 99 closes the dialog and reports ERR_LOGIN_FAILED to the callback.
        d.handleLoginResponse(resp(99, "z1"));
        assertFalse(d.isShowing());
        assertEquals(SdkError.ERR_LOGIN_FAILED, a.error);
    }

    @Test
    public void soloOutBlocksLogin() {
        TestApp.server.soloOutLogin = 1;
        try {
            SoloOutControl.init(RuntimeEnvironment.getApplication());
            // SoloOutControl fetches its status asynchronously, so login may only begin once the
            // status is 1.
            Net.await(() -> SoloOutInfo.getInstance().getLoginStatus() == 1);
            MainActivity act = Game.start();
            assertTrue(Game.dialogTexts().contains("The service has closed."));
            int n = TestApp.server.requests("user.appGuest").size();
            u().appGuestLogin(act, a);
            // The wait always runs its full 5 s here, because the count is expected not to grow.
            Net.await(() -> TestApp.server.requests("user.appGuest").size() > n);
            assertEquals(n, TestApp.server.requests("user.appGuest").size());
        } finally {
            // The server flag and the singleton's status are reset even on failure, so later tests
            // can log in.
            TestApp.server.soloOutLogin = 0;
            SoloOutInfo.getInstance().setSoloOutInfo(0, 0, "");
        }
    }
}
