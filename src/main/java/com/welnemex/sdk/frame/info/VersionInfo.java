package com.welnemex.sdk.frame.info;

import android.content.Context;

/**
 * The SDK's version, shown in logs and sent with requests.
 */
public class VersionInfo {

    public static final String SDK_VERSION = "2.12.407";

    private static final String SP_NAME = "sdk_version_info";
    private static final String KEY_NEWEST_VERSION = "sdk_newest_version";

    public static String getVersionInfo() {
        return "sdk_version:" + SDK_VERSION;
    }

    /**
     * The newest SDK version stored in SharedPreferences; this build's version when none is stored.
     */
    public static String getSdkNewestVersionOfSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_NEWEST_VERSION, SDK_VERSION);
    }
}
