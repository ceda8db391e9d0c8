/*
 * Static wrappers over one private SharedPreferences file named by SP_NAME. Each call resolves
 * that file through the application context; with a null context, reads return the default and
 * writes do nothing. Writes use apply, so following reads in this process see them before they
 * reach disk.
 */
package com.welnemex.sdk.core.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK key-value store. Works with an Application context before any activity exists.
 */
public class SharedPreferencesControl {
    private static final String SP_NAME = "vsdk_shared_preferences";

    private static SharedPreferences getSp(Context context) {
        // Using the application context keeps no activity alive and gives the same file whichever
        // context is passed.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        getSp(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        if (context == null) {
            return;
        }
        getSp(context).edit().remove(key).apply();
    }
}
