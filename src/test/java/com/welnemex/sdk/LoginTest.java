package com.welnemex.sdk;

import static org.junit.Assert.assertEquals;

import com.dranoro.plugins.MainActivity;
import com.welnemex.sdk.unlockgame.UnlockGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginTest {
    @Test
    public void guestLoginGivesTokenAndUserId() {
        MainActivity act = Game.start();
        Game.Answer<String> login = new Game.Answer<String>();
        UnlockGame.getInstance().appGuestLogin(act, login);
        login.await();
        assertEquals(login.value, UnlockGame.getInstance().getLatestLoginToken(act));
        assertEquals(4, TestApp.server.user(UnlockGame.getInstance().getUserId()).type);
    }
}
