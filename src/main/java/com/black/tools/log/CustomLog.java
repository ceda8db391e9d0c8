/*
 * Shows toasts from a string or a string resource id, in the short or the long duration, and does
 * nothing when the context is null.
 */
package com.black.tools.log;

import android.content.Context;

/**
 * Messages shown to the user.
 */
public final class CustomLog {

    private CustomLog() {
    }

    public static void Toast(Context context, String msg) {
        if (context != null) {
            android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public static void Toast(Context context, int resId) {
        // The resource form without a duration flag always uses the short duration.
        Toast(context, resId, false);
    }

    /**
     * isLong shows the toast for the long duration.
     */
    public static void Toast(Context context, int resId, boolean isLong) {
        // A null context is skipped here rather than handed to the toast.
        if (context != null) {
            android.widget.Toast.makeText(context, resId,
                    isLong ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
