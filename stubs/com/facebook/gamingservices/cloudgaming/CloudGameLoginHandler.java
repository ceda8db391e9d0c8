// Stand-in for the Facebook Android SDK (com.facebook), written from its caller FacebookApi: only the members it calls.
// Cloud gaming: this device is no cloud-game host, so a cloud session is never found.
package com.facebook.gamingservices.cloudgaming;

import android.content.Context;

public class CloudGameLoginHandler {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static boolean isRunningInCloud() {
        return context != null && context.getPackageManager().hasSystemFeature("com.facebook.cloudgaming");
    }
}
