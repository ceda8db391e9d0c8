/*
 * Opens the Naver game lounge. init binds the module to an activity using keys from the manifest,
 * and startHome shows the lounge home, starting the module first if no activity has set it up.
 * Both go through the library check.
 */
package com.welnemex.sdk.core.thirdparty.naver;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.navercorp.nng.android.sdk.NNGLink;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

/**
 * Naver game community (lounge). Keys: manifest meta-data "naver_client_id",
 * "naver_client_secret", "naver_lounge_id".
 */
public class NaverGameApi extends BaseThirdPartyApi {
    private static final String TAG = NaverGameApi.class.getSimpleName();
    private static NaverGameApi instance;

    private NaverGameApi() {
    }

    public static NaverGameApi getInstance() {
        if (instance == null) {
            synchronized (NaverGameApi.class) {
                if (instance == null) {
                    instance = new NaverGameApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement, NNGLink.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    /**
     * Called on every activity onCreate: the module is bound to the newest activity.
     */
    public void init(Activity act) {
        if (act == null) {
            return;
        }
        keepContext(act);
        // Unlike the other start methods, a set hasInit does not end the call, so initModule runs
        // again for each new activity.
        if (!hasInit) {
            super.init();
        }
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // Argument order is client id, then lounge id, then secret.
        NNGLink.initModule(act, getMetaData(act, "naver_client_id"), getMetaData(act, "naver_lounge_id"),
                getMetaData(act, "naver_client_secret"));
    }

    public void startHome(Activity act) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // Setup happens here only when init has not run yet; a null act skips it and is still
        // passed to startHome.
        if (act != null && !hasInit) {
            init(act);
        }
        // Whether the lounge opened is only logged.
        boolean opened = NNGLink.startHome(act);
        BlackLog.showLogD(TAG, "startHome opened = " + opened);
    }
}
