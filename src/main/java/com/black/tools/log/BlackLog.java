/*
 * Thin wrappers over android.util.Log at the debug, info, warning and error levels. The
 * one-argument forms log under the fixed tag below. Every message passes through String.valueOf,
 * so a null message is logged as the text null.
 */
package com.black.tools.log;

import android.util.Log;

/**
 * android.util.Log with the tag "BlackLog" unless a tag is given.
 */
public final class BlackLog {

    /**
     * Tag used by every overload that takes no tag.
     */
    public static final String TAG = "BlackLog";

    private BlackLog() {
    }

    public static void showLogD(String msg) {
        showLogD(TAG, msg);
    }

    public static void showLogD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void showLogI(String msg) {
        showLogI(TAG, msg);
    }

    public static void showLogI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void showLogW(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void showLogE(String msg) {
        showLogE(TAG, msg);
    }

    public static void showLogE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
