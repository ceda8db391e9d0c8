// Stand-in for Huawei Mobile Services (com.huawei.hms), written from its caller HmsApi: only the members it calls.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    public static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
