/*
 * Checks how the SDK reacts to the game activity's lifecycle, touch, WeChat and permission-result
 * hooks, and its notification and screen-recording features. Each test starts MainActivity, calls
 * the UnlockGame singleton, and then plays the system's part by hand. It grants permissions,
 * delivers results with the request code the SDK used, and feeds back activity results. Screen
 * recording uses a proxy IMediaProjection whose boolean methods answer true and whose other
 * methods return null. The recording service is created with Robolectric and bound through the
 * shadow application, so the SDK talks to that same instance.
 */
package com.welnemex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.dranoro.plugins.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welnemex.sdk.component.PermissionActivity;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.component.service.RecordScreenPluginService;
import com.welnemex.sdk.unlockgame.UnlockGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HooksTest {
    private static final String CAM = android.Manifest.permission.CAMERA;
    private static final String MIC = android.Manifest.permission.RECORD_AUDIO;
    /**
     * UnlockGame is a process-wide singleton, so what one test sets on it can still be there in
     * the next.
     */
    private final UnlockGame g = UnlockGame.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    // the system side of a granted screen capture
    private final IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{IMediaProjection.class}, (p, m, a) -> m.getReturnType() == boolean.class ? true : null);

    @Test
    public void activityHooksReachSdk() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity act = c.get();
        // Clearing the flags first means the check below can only pass if the touch set
        // hide-navigation again.
        act.getWindow().getDecorView().setSystemUiVisibility(0);
        // Builds a down event at (1, 1) with down time, event time and meta state all 0.
        act.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue((act.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // The WeChat hooks get empty or null payloads; the test only requires that they do not
        // throw.
        g.WXAPIEventOnCreate(act, null, null);
        g.WXAPIEventOnReq(act, new SendAuth.Req());
        g.WXAPIEventOnResp(act, new SendAuth.Resp());
        g.WXAPIEventOnNewIntent(act, new Intent(), null);
        c.pause().stop().destroy();
        // Once the activity is destroyed, Core stops returning it as the game activity.
        assertNull(Core.getGameActivity());
    }

    @Test
    public void requestPermissionsBothOverloads() {
        MainActivity act = Game.start();
        Game.Answer<String> viaActivity = new Game.Answer<>();
        // This overload starts PermissionActivity, so the test builds that activity from the
        // intent the game activity was asked to start.
        g.requestPermissions(act, new String[]{CAM}, viaActivity);
        PermissionActivity pa = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        shadowOf(app).grantPermissions(CAM);
        pa.onRequestPermissionsResult(shadowOf(pa).getLastRequestedPermission().requestCode, new String[]{CAM}, new int[]{0});
        // The array overload answers with the granted permission's name, not "granted".
        assertEquals(CAM, viaActivity.value);
        assertTrue(pa.isFinishing());

        Game.Answer<String> viaControl = new Game.Answer<>();
        // This overload requests directly from the game activity, with the caller's code 42, an
        // empty tip and the flag off.
        g.requestPermissions(act, 42, new String[]{MIC}, "", false, viaControl);
        assertEquals(42, shadowOf(act).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(MIC);
        // The answer reaches viaControl only through the game activity's result hook.
        act.onRequestPermissionsResult(42, new String[]{MIC}, new int[]{0});
        assertEquals("granted", viaControl.value);
    }

    @Test
    public void permissionAnswersGoToTheirOwnRequest() {
        MainActivity act = Game.start();
        Game.Answer<String> a = new Game.Answer<>(), b = new Game.Answer<>(), c = new Game.Answer<>();
        g.requestPermissions(act, 1, new String[]{CAM}, "", false, a);
        g.requestPermissions(act, 2, new String[]{CAM}, "", false, b);
        // Pending requests are kept by code, so a denial (-1) for code 2 cancels b only and leaves
        // request 1 waiting.
        act.onRequestPermissionsResult(2, new String[]{CAM}, new int[]{-1});
        assertTrue(b.cancelled);
        assertFalse(a.done());
        // never asked again: the settings page is offered, and the grant made there counts
        g.requestPermissions(act, 3, new String[]{CAM}, "Camera for photos", true, c);
        act.onRequestPermissionsResult(3, new String[]{CAM}, new int[]{-1});
        // Clearing earlier starts lets the peek below see only what the dialog's button starts.
        shadowOf(act).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The settings page is started for a result after the click's posted work runs, so the
        // test waits for it.
        Net.await(() -> shadowOf(act).peekNextStartedActivityForResult() != null);
        IntentForResult settings = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        shadowOf(app).grantPermissions(CAM);
        // The result code is RESULT_CANCELED, yet c is answered "granted": the SDK checks the
        // permission again instead of trusting the result code.
        shadowOf(act).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("granted", c.value);
        // Request 1 is still pending after the other two finished and is answered now.
        act.onRequestPermissionsResult(1, new String[]{CAM}, new int[]{0});
        assertEquals("granted", a.value);
    }

    @Test
    public void localNotificationAndSettings() {
        MainActivity act = Game.start();
        // Robolectric reports notifications as enabled until the test turns them off.
        assertTrue(g.isOpenedNotification(act));
        assertTrue(g.sendLocalNotification(act, android.R.drawable.stat_notify_chat, "Gift", "Ready"));
        NotificationManager nm = act.getSystemService(NotificationManager.class);
        // The title is read from the extras under "android.title", the key
        // Notification.EXTRA_TITLE names.
        assertEquals("Gift", String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras.get("android.title")));
        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(g.isOpenedNotification(act));
        // With notifications disabled, sending returns false.
        assertFalse(g.sendLocalNotification(act, android.R.drawable.stat_notify_chat, "Gift", "again"));
        g.openNotificationSetting(act);
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, open.getAction());
        // The settings intent names the app's own package so that page opens for this app.
        assertEquals(act.getPackageName(), open.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void recordScreenAsksMicThenCaptureConsent() {
        MainActivity act = Game.start();
        ServiceController<RecordScreenPluginService> sc = Robolectric.buildService(RecordScreenPluginService.class).create();
        // Binding the service's component returns the created service's own binder, so the SDK's
        // connection reaches sc.get().
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordScreenPluginService.class), sc.get().onBind(null));
        String[] stopped = new String[1];
        assertTrue(g.recordScreenInit(act, path -> stopped[0] = path));
        g.recordScreenStart(act);
        // Starting asks for the microphone first. The same request code is used for the capture
        // consent screen that follows.
        int code = shadowOf(act).getLastRequestedPermission().requestCode;
        shadowOf(app).grantPermissions(MIC);
        shadowOf(act).clearNextStartedActivities();
        // A granted microphone makes the SDK start the system consent screen for a result.
        act.onRequestPermissionsResult(code, new String[]{MIC}, new int[]{0});
        IntentForResult consent = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(code, consent.requestCode);
        assertEquals(act.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent(),
                consent.intent.getComponent());
        // Refusing consent must leave pause, resume and stop without effect, so the stop callback
        // is never given a path.
        shadowOf(act).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        g.recordScreenPause(act);
        g.recordScreenResume(act);
        g.recordScreenStop(act);
        assertNull(stopped[0]);
        // with consent, the projection is taken only once the service has gone foreground
        Boolean[] foregroundWhenAsked = new Boolean[1];
        // The SDK takes the projection token from the consent result through getIBinderExtra. This
        // override records, at that moment, whether the service already shows a foreground
        // notification.
        Intent data = new Intent() {
            @Override
            public IBinder getIBinderExtra(String name) {
                foregroundWhenAsked[0] = shadowOf(sc.get()).getLastForegroundNotification() != null;
                // IMediaProjection.Stub.asInterface uses queryLocalInterface, so the SDK gets the
                // proxy projection.
                return new Binder() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return projection;
                    }
                };
            }
        };
        g.recordScreenStart(act);
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        // An accepted consent starts the recording service instead of taking the projection on the
        // spot.
        assertEquals(RecordScreenPluginService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Still null shows the token has not been read yet.
        assertNull(foregroundWhenAsked[0]);
        // onStartCommand runs with flags 0 and start id 1; the token is read there, and the true
        // value shows the service had gone foreground first.
        sc.startCommand(0, 1);
        assertTrue(foregroundWhenAsked[0]);
        // the platform makes no display for a projection without a callback: the start is refused
        g.recordScreenStop(act);
        // The refused start gives no stop path either.
        assertNull(stopped[0]);
    }

    @Test
    public void recordServiceRecordsAgainAfterItsTimeLimit() throws Exception {
        MediaProjection mp = new MediaProjection(app, projection);
        // Registering a callback lets the platform create the display, so the start below
        // succeeds, unlike the last part of the previous test.
        mp.registerCallback(new MediaProjection.Callback() {}, null);
        RecordScreenPluginService s = Robolectric.buildService(RecordScreenPluginService.class).create().get();
        s.setMediaProject(mp);
        File f = new File(app.getFilesDir(), "r.mp4");
        assertTrue(s.startRecord(f.getPath(), null));
        // The recording file must exist for the media-store step that runs when the time limit is
        // hit.
        assertTrue(f.createNewFile());
        MediaRecorder r = ReflectionHelpers.getField(s, "mediaRecorder");
        // no listener, and the media store refuses the file's path
        shadowOf(r).getInfoListener().onInfo(r, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        // The field is read again because the service may replace its recorder; the current one
        // must not be released.
        r = ReflectionHelpers.getField(s, "mediaRecorder");
        assertNotEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(r).getState());
        // The service can record again at the same path, and stopping then succeeds.
        assertTrue(s.startRecord(f.getPath(), null));
        assertTrue(s.stopRecord());
    }
}
