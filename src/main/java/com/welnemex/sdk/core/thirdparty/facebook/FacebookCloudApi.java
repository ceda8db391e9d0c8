/*
 * Starts Facebook cloud gaming login handling once and logs whether the game is running in the
 * cloud. init keeps the application context first. It then returns early on a repeated call or
 * when CloudGameLoginHandler cannot be loaded, so a build without that library never reaches the
 * cloud calls.
 */
package com.welnemex.sdk.core.thirdparty.facebook;

import android.app.Application;

import com.black.tools.log.BlackLog;
import com.facebook.gamingservices.cloudgaming.CloudGameLoginHandler;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

/**
 * Facebook cloud gaming: started last in initChannels.
 */
public class FacebookCloudApi extends BaseThirdPartyApi {
    private static final String TAG = FacebookCloudApi.class.getSimpleName();
    private static FacebookCloudApi instance;

    private FacebookCloudApi() {
    }

    public static FacebookCloudApi getInstance() {
        if (instance == null) {
            synchronized (FacebookCloudApi.class) {
                if (instance == null) {
                    instance = new FacebookCloudApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            // Only CloudGameLoginHandler is checked. NoClassDefFoundError is caught, so a missing
            // library gives false.
            return super.isClassRun(stackTraceElement, CloudGameLoginHandler.class);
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
        CloudGameLoginHandler.init(application);
        // The running-in-cloud result is only logged; nothing here branches on it.
        BlackLog.showLogD(TAG, "init runningInCloud = " + CloudGameLoginHandler.isRunningInCloud());
    }
}
