/*
 * Reads the device's Android ID from the secure settings and turns a missing value into an empty
 * string.
 */
package com.black.tools.data;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about the device.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
