/*
 * Hides the soft keyboard for a window by asking the input method manager to drop input tied to
 * the token of the window's decor view.
 */
package com.black.tools.runtime;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public final class SoftKeyboardUtils {

    private SoftKeyboardUtils() {
    }

    /**
     * Hides the soft keyboard shown for the window's decor view.
     */
    public static void hideFromDecorView(Context context, Window window) {
        // A null context or window ends the call without doing anything.
        if (context == null || window == null) {
            return;
        }
        View decorView = window.getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 adds no extra condition to the hide.
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }
}
