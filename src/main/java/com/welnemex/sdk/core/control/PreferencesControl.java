package com.welnemex.sdk.core.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Second key-value store, kept apart from SharedPreferencesControl. Only the face-painting "shown
 * today" record lives here, so its reader must use this class too.
 */
public class PreferencesControl {
    private static final String SP_NAME = "vsdk_preferences";

    private static SharedPreferences getSp(Context context) {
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
}
