/*
 * Starts Firebase and turns on analytics collection, once per process. init keeps the application
 * context before the repeat check. It then skips every Firebase call when FirebaseApp or
 * FirebaseAnalytics cannot be loaded, so a build without Firebase runs unchanged.
 */
package com.welnemex.sdk.core.thirdparty.firebase;

import android.app.Application;

import com.black.tools.log.BlackLog;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

/**
 * Firebase app and analytics, started in initSdk.
 */
public class FirebaseApi extends BaseThirdPartyApi {
    private static final String TAG = FirebaseApi.class.getSimpleName();
    private static FirebaseApi instance;

    private FirebaseApi() {
    }

    public static FirebaseApi getInstance() {
        if (instance == null) {
            synchronized (FirebaseApi.class) {
                if (instance == null) {
                    instance = new FirebaseApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            // NoClassDefFoundError is caught as well as Exception, and either one turns into
            // false.
            return super.isClassRun(stackTraceElement, FirebaseApp.class, FirebaseAnalytics.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    public void init(Application application) {
        keepContext(application);
        if (hasInit) {
            return;
        }
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // The app is initialized first, so the analytics instance on the next line belongs to a
        // started Firebase app.
        FirebaseApp.initializeApp(application);
        FirebaseAnalytics.getInstance(application).setAnalyticsCollectionEnabled(true);
        BlackLog.showLogD(TAG, "init");
    }
}
