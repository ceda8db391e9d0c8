// Stand-in for the Samsung in-app purchase SDK (com.samsung.android.sdk.iap.lib.helper), written from
// its caller SamsungApi: only the members it calls.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

public class IapHelper {
    public static final int OPERATION_MODE_PRODUCTION = 0;
    public static final int OPERATION_MODE_TEST = 1;
    private static IapHelper instance;

    private IapHelper() {
    }

    public static synchronized IapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IapHelper();
        }
        return instance;
    }

    public void setOperationMode(int mode) {
    }
}
