/*
 * Drives the app's start-up and SDK entry points under Robolectric and checks their visible
 * effects. The tests start the splash and game activities, walk the storage prompt and a launch
 * link, and read results from the shadows, the shared preferences, the test server's recorded
 * requests and the Adjust sharing list. Each test uses the shared TestApp, so start-up work begun
 * by the application can be waited on with Net.await. The last test sends game events by type and
 * checks the logged message and the JSON failure.
 */
package com.welnemex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.adjust.sdk.Adjust;
import com.dranoro.plugins.DataAnalysisToSDK;
import com.dranoro.plugins.MainActivity;
import com.dranoro.plugins.SplashActivity;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.unlockgame.UnlockGame;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AppStartTest {
    private static final String STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void freshInstallAsksForStorageThenStartsGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() runs create, start and resume, and by then the splash already shows the
        // "Attention" explanation before any system prompt.
        assertTrue(Game.dialogTexts().contains("Attention"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, so it must be drained before the
        // permission request is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.REQUEST_PERMISSION_CODE, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The result is handed to the activity directly with 0, the PERMISSION_GRANTED value, as
        // the framework would after the system prompt.
        splash.onRequestPermissionsResult(SplashActivity.REQUEST_PERMISSION_CODE, new String[]{STORAGE}, new int[]{0});
        // Advances the paused looper clock by 100 ms, so work posted with a delay up to that runs
        // and the game activity gets started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sdkStartTakesServerConfigAndUuid() {
        // Net.await gives up after 5 s without failing, so the assertions below still run and
        // report whichever of the three conditions never came true.
        Net.await(() -> !SharedPreferencesControl.getString(RuntimeEnvironment.getApplication(), "Sdk_Real_Uuid", "").isEmpty()
                && !TestApp.server.requests("user.init").isEmpty()
                && !Adjust.thirdPartySharings.isEmpty());
        String uuid = SharedPreferencesControl.getString(RuntimeEnvironment.getApplication(), "Sdk_Real_Uuid", "");
        // The id is "U" followed by exactly 16 lowercase hex digits, for example
        // "U0123456789abcdef"; the id itself is the failure message.
        assertTrue(uuid, uuid.matches("U[0-9a-f]{16}"));
        // The Facebook page URL comes from the server's config answer, so it is the test server's
        // base URL plus "page/facebook".
        assertEquals(TestApp.server.url() + "page/facebook", GameConfig.getFacebookPageUrl());
        assertTrue(!TestApp.server.requests("user.init").isEmpty());
        // the privacy answer reached Adjust as a sharing; the stand-in's state "0" is not EEA
        int n = Adjust.thirdPartySharings.size();
        assertEquals("0", Adjust.thirdPartySharings.get(n - 1).granularOptions.get("google_dma").get("eea"));
    }

    @Test
    public void launchLinkAndDebugModeReachGame() {
        String link = "ugame://gift?id=7";
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        // The launch data is the intent's full data URI, returned unchanged.
        assertEquals(link, UnlockGame.getInstance().getAppLaunchDataInfo(c.get()).getLaunchData());
        int toasts = ShadowToast.shownToastCount();
        UnlockGame.getInstance().setDebug(true);
        // With debug on, one pause and resume cycle shows exactly one extra toast. The flag is
        // switched off again at once so the singleton does not keep it.
        c.pause().resume();
        UnlockGame.getInstance().setDebug(false);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void gameEventsAreRoutedByType() throws JSONException {
        DataAnalysisToSDK.instance.SendGameDataToSDK("DataType_FailCreateCharacter", "{\"errCode\":2}");
        DataAnalysisToSDK.instance.SendGameDataToSDK("DataType_ClickGoToGameBtn", "{}");
        // Only the errCode 2 event logs under this tag, and its message starts with the code. The
        // click event with an empty object must not add an earlier entry.
        assertEquals("2 Names with special characters", ShadowLog.getLogsForTag("TrackingFailM91VN ").get(0).msg);
        try {
            // Malformed JSON is not swallowed: the JSONException reaches the caller, and fail()
            // catches the case where it returns normally.
            DataAnalysisToSDK.instance.SendGameDataToSDK("DataType_TrackEvent", "not json");
            fail();
        } catch (JSONException expected) {
        }
    }
}
