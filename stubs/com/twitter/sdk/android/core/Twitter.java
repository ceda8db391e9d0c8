// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android), written from its caller TwitterApi: only the members it calls.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
