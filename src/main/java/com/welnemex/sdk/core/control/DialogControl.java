package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseDialog;

/**
 * Follows the activity for the live SDK dialogs (kept by BaseDialog): they are hidden when the
 * activity stops, shown again when it comes back, and released with it.
 */
public class DialogControl {
    private static final String TAG = "DialogControl";

    public static void onWindowFocusChangedShow(Activity act, boolean hasFocus) {
        if (act == null || !hasFocus) {
            return;
        }
        hideSystemUi(act.getWindow());
        reShow(act);
    }

    public static void onResume(Activity act) {
        if (act == null) {
            return;
        }
        reShow(act);
    }

    public static void onStop(Activity act) {
        if (act == null) {
            return;
        }
        for (BaseDialog dialog : BaseDialog.getLiveDialogs(act)) {
            BlackLog.showLogD(TAG, "onStop -> hide " + dialog.getClass().getSimpleName());
            dialog.onHide();
        }
    }

    public static void onDestroy(Activity act) {
        if (act == null) {
            return;
        }
        for (BaseDialog dialog : BaseDialog.getLiveDialogs(act)) {
            BlackLog.showLogD(TAG, "onDestroy -> dismiss " + dialog.getClass().getSimpleName());
            try {
                dialog.dismiss();
            } catch (Exception e) {
                BlackLog.showLogE(TAG, "onDestroy -> " + e);
            }
        }
    }

    /**
     * A result coming back means the activity is in front again: the dialogs it hid return.
     */
    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (act == null) {
            return;
        }
        reShow(act);
    }

    /**
     * Immersive full screen: status and navigation bars hidden until swiped in.
     */
    public static void hideSystemUi(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private static void reShow(Activity act) {
        if (act.isFinishing()) {
            return;
        }
        for (BaseDialog dialog : BaseDialog.getLiveDialogs(act)) {
            dialog.onReShow();
        }
    }
}
