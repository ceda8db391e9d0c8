/*
 * Builds SplashActivity, handles the storage-permission dialog if it shows, follows the intent the
 * splash started into MainActivity, waits for a new dialog and then 1.5 s more, and prints the
 * views' texts, the server's actions and the log. Its assertions need the splash to have started
 * an activity and a dialog other than the permission one to have appeared. printTexts walks the
 * view tree depth-first, printing each visible text view's text, or its hint when the text is
 * empty.
 */
package com.welnemex.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dranoro.plugins.MainActivity;
import com.dranoro.plugins.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start runner (README: mvn -q test -Dtest=StartApp): starts the app under Robolectric with
 * the server stand-in, goes from SplashActivity to MainActivity, waits for the login dialog and
 * prints what is on screen and the SDK's log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StartApp {

    @Test
    public void startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs 100 ms of main-looper tasks so the splash's posted start-up work, such as the
        // permission request, has happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // On a fresh install the splash first asks for the storage permission: print that dialog,
        // accept it and let the system grant the permission.
        Dialog ask = ShadowDialog.getLatestDialog();
        // Skipped when no AlertDialog is showing, as on a run where the splash did not ask.
        if (ask instanceof AlertDialog && ask.isShowing()) {
            System.out.println("== " + splash.getClass().getName() + " dialog:");
            printTexts(ask.getWindow().getDecorView(), "   ");
            ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The test grants the permission itself, then passes the granted result to the splash
            // as the system would after the user accepts.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            splash.onRequestPermissionsResult(SplashActivity.REQUEST_PERMISSION_CODE,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Reads the intent the splash passed to startActivity; building MainActivity from it keeps
        // its extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("SplashActivity started no activity", next);
        System.out.println("== SplashActivity started " + next.getComponent().getClassName()
                + (splash.isFinishing() ? " and finished" : ""));

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Compares with ask because the latest dialog would otherwise still be the permission one.
        Net.await(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        // let the remaining start-up answers arrive
        final long until = System.currentTimeMillis() + 1500;
        Net.await(() -> System.currentTimeMillis() > until);
        // null when the newest dialog is still the permission one.
        Dialog dialog = ShadowDialog.getLatestDialog() != ask ? ShadowDialog.getLatestDialog() : null;

        System.out.println("== Top activity: " + main.getClass().getName());
        printTexts(main.getWindow().getDecorView(), "   ");
        if (dialog != null) {
            System.out.println("== Dialog: " + dialog.getClass().getName() + (dialog.isShowing() ? " (showing)" : " (closed)"));
            printTexts(dialog.getWindow().getDecorView(), "   ");
        }
        System.out.println("== Server requests: " + TestApp.server.actions());
        System.out.println("== SDK log:");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("   " + item.tag + ": " + item.msg);
        }

        assertTrue(main instanceof MainActivity);
        assertNotNull("no dialog showed", dialog);
    }

    private static void printTexts(View v, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty text falls back to the hint, so empty fields still show what they ask for.
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) {
                System.out.println(indent + v.getClass().getSimpleName() + ": " + text);
            }
        }
        // Children are printed in order at the same indent, so nesting depth is not shown.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i), indent);
            }
        }
    }
}
