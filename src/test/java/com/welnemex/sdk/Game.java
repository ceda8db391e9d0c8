package com.welnemex.sdk;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoro.plugins.MainActivity;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.unlockgame.UnlockGame;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Plays the game's side in tests: its activity, a logged-in guest, answers and screen texts. */
public class Game {

    /** The game's activity, started as the app starts it (it opens the login dialog). */
    public static MainActivity start() {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        Net.await(() -> ShadowDialog.getLatestDialog() != null);
        return act;
    }

    /** Starts the game and logs a guest in without UI; returns the token the game got. */
    public static MainActivity loggedIn() {
        MainActivity act = start();
        Answer<String> login = new Answer<>();
        UnlockGame.getInstance().appGuestLogin(act, login);
        login.await();
        if (login.value == null) {
            throw new AssertionError("guest login failed: " + login.error);
        }
        return act;
    }

    /** Every text of a view tree, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Texts of the latest dialog, "" when none shows. */
    public static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    /** A callback that keeps what it is answered. */
    public static class Answer<T> implements UnlockGame.Callback<T> {
        public T value;
        public ErrorInfo error;
        public boolean cancelled;

        public void onSuccess(T t) { value = t; }
        public void onError(ErrorInfo e) { error = e; }
        public void onCancel() { cancelled = true; }

        public boolean done() { return value != null || error != null || cancelled; }

        public Answer<T> await() {
            Net.await(this::done);
            return this;
        }
    }
}
