/*
 * Caches the host app's versionCode in a static field; call init before getVersionCode, which
 * returns 0 before init or if the package lookup fails.
 */
package com.welnemex.sdk.frame.info;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The host app's package data, read once at SDK start.
 */
public class AppPackageInfo {

    private static int versionCode;

    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            versionCode = 0;
        }
    }

    public static int getVersionCode() {
        return versionCode;
    }
}
