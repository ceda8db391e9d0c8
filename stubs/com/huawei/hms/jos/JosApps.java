// Stand-in for Huawei Mobile Services (com.huawei.hms), written from its caller HmsApi: only the members it calls.
// Game services start: the activities it was started from are counted.
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {
    public static int initCount;

    public static void init(Activity activity) {
        if (activity != null) {
            initCount++;
        }
    }
}
