package com.black.tools.data;

import android.content.Context;

/**
 * Facts about the installed app.
 */
public final class ApkUtils {

    private ApkUtils() {
    }

    /**
     * The package that installed this app (e.g. a store); "" when unknown.
     */
    public static String getInstallMarkerPackageName(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }
}
