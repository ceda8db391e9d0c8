// Stand-in for the Naver game community SDK (com.navercorp.nng.android.sdk), written from its caller
// NaverGameApi: only the members it calls. Opened home pages are kept in a list.
package com.navercorp.nng.android.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class NNGLink {
    public static final List<String> openedHomes = new ArrayList<>();
    private static String loungeId;

    public static void initModule(Activity activity, String clientId, String lounge, String clientSecret) {
        loungeId = lounge;
    }

    /** False when the module was never started. */
    public static boolean startHome(Activity activity) {
        if (loungeId == null || activity == null) {
            return false;
        }
        openedHomes.add(loungeId);
        return true;
    }
}
