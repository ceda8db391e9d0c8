/*
 * Unlike the other wrappers, the single instance is created eagerly and used only through the
 * static init, which calls the inherited init and library check on it. After starting Firebase
 * with messaging auto-init enabled, init requests the push token and hands it to Adjust. A failed
 * token request is only logged.
 */
package com.welnemex.sdk.core.thirdparty.firebase;

import android.app.Application;

import com.black.tools.log.BlackLog;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.core.thirdparty.adjust.AdjustApi;

/**
 * Firebase messaging (push), started in initChannels. The registration token is handed to Adjust.
 */
public class FirebaseInit extends BaseThirdPartyApi {
    private static final String TAG = FirebaseInit.class.getSimpleName();
    /**
     * Created when the class loads; there is no getInstance.
     */
    private static final FirebaseInit instance = new FirebaseInit();

    private FirebaseInit() {
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement, FirebaseApp.class, FirebaseMessaging.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    public static void init(final Application application) {
        // The application is kept before the repeat check, as in the other wrappers.
        keepContext(application);
        if (instance.hasInit) {
            return;
        }
        instance.init();
        if (!instance.isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        FirebaseApp.initializeApp(application);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // The token arrives asynchronously and is passed to Adjust as given, along with the
        // application.
        FirebaseMessaging.getInstance().getToken(new FirebaseMessaging.OnTokenListener() {
            @Override
            public void onToken(String token) {
                BlackLog.showLogD(TAG, "push token = " + token);
                AdjustApi.getInstance().updatePushToken(token, application);
            }

            @Override
            public void onFailure(Exception e) {
                BlackLog.showLogE(TAG, "getToken failed: " + e);
            }
        });
    }
}
