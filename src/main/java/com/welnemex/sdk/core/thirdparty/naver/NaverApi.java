/*
 * Starts the Naver ID login SDK from manifest keys and runs Naver sign-in, turning its outcome
 * into the SDK's callback. Success becomes an account JSON built from the signed-in user's id and
 * access token; failures keep Naver's code and message. Both steps first check that the Naver
 * library is present.
 */
package com.welnemex.sdk.core.thirdparty.naver;

import android.app.Activity;
import android.app.Application;

import com.black.tools.log.BlackLog;
import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.frame.ISDK;

/**
 * Naver sign-in (user type 9). Keys: manifest meta-data "naver_client_id",
 * "naver_client_secret".
 */
public class NaverApi extends BaseThirdPartyApi {
    private static final String TAG = NaverApi.class.getSimpleName();
    public static final int USER_TYPE = 9;
    private static NaverApi instance;

    private NaverApi() {
    }

    public static NaverApi getInstance() {
        if (instance == null) {
            synchronized (NaverApi.class) {
                if (instance == null) {
                    instance = new NaverApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement, NaverIdLoginSDK.class, OAuthLoginCallback.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    public void init(Application application) {
        // The context is kept on each call; once hasInit is true, later calls stop after that.
        keepContext(application);
        if (hasInit) {
            return;
        }
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // The app's label from its manifest becomes the name handed to Naver.
        String appName = String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
        NaverIdLoginSDK.initialize(application, getMetaData(application, "naver_client_id"),
                getMetaData(application, "naver_client_secret"), appName);
    }

    /**
     * Naver sign-in. onSuccess gets the account JSON (BaseThirdPartyApi.accountJson) with the
     * Naver id and access token.
     */
    public void login(Activity act, final ISDK.Callback<String> callback) {
        // Unlike init, login reports a missing library to the caller with code -1 instead of
        // returning silently.
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Naver SDK unavailable");
            return;
        }
        if (act == null) {
            notifyError(callback, -1, "activity is null");
            return;
        }
        NaverIdLoginSDK.authenticate(act, new OAuthLoginCallback() {
            @Override
            public void onSuccess() {
                // Id and token are read from the SDK after it reports success; the last account
                // field is left empty.
                notifySuccess(callback, accountJson(USER_TYPE, "naver", NaverIdLoginSDK.getUserId(),
                        NaverIdLoginSDK.getAccessToken(), ""));
            }

            @Override
            public void onFailure(int httpStatus, String message) {
                // An HTTP failure passes its status as the error code, so a 401 arrives as code
                // 401; onError below passes Naver's own code the same way.
                notifyError(callback, httpStatus, message);
            }

            @Override
            public void onError(int errorCode, String message) {
                notifyError(callback, errorCode, message);
            }
        });
    }
}
