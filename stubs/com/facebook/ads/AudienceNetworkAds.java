// Stand-in for the Meta Audience Network SDK (com.facebook.ads), written from its caller AudienceNetworkApi: only the members it calls.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }

    public static boolean isInitialized(Context appContext) {
        return context != null;
    }
}
