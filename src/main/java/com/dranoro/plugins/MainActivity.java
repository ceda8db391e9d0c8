/*
 * Hosts the SDK inside the game's activity. onCreate gives UnlockGame the activity and its saved
 * state, then starts a login whose callback only logs the outcome. Every lifecycle step, activity
 * result, permission answer, configuration change, focus change and back press is forwarded to the
 * UnlockGame singleton after the framework's own handling. Touch events are forwarded before
 * normal dispatch.
 */
package com.dranoro.plugins;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.unlockgame.UnlockGame;

/**
 * The game's activity (the game engine itself is not part of this app): it hands its lifecycle to
 * the SDK and starts the login as a game does.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Log tag for the login outcome messages.
     */
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The SDK receives the activity and its saved state first, and the login is then started
        // straight away, still inside onCreate.
        UnlockGame.getInstance().onCreate(this, savedInstanceState);
        // Success hands back a string, and that string is only written to the log; errors and
        // cancels are logged too, and nothing else is done with them.
        UnlockGame.getInstance().login(this, new UnlockGame.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                BlackLog.showLogI(TAG, "login success: " + result);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // The ErrorInfo is joined into the message through its string form.
                BlackLog.showLogE(TAG, "login error: " + errorInfo);
            }

            @Override
            public void onCancel() {
                BlackLog.showLogI(TAG, "login cancel");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forward below comes after the super call, so the framework finishes its own step
        // before the SDK hears of it.
        UnlockGame.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UnlockGame.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnlockGame.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnlockGame.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnlockGame.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnlockGame.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UnlockGame.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and data are passed on to the SDK unchanged.
        UnlockGame.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers that reach this activity are handed on with the same request code and
        // arrays.
        UnlockGame.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed may already finish the activity before the SDK is told of the back
        // press.
        UnlockGame.getInstance().onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnlockGame.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        UnlockGame.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UnlockGame.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The SDK sees each touch before the view hierarchy does. Any result of this call is
        // ignored, so the return value always comes from the normal dispatch.
        UnlockGame.getInstance().dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
