package com.welnemex.sdk.core.thirdparty.hms;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.black.tools.log.BlackLog;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.frame.ISDK;

/**
 * Huawei Mobile Services: game services start and sign-in (user type 11).
 */
public class HmsApi extends BaseThirdPartyApi {
    private static final String TAG = HmsApi.class.getSimpleName();
    public static final int USER_TYPE = 11;
    private static HmsApi instance;
    private AccountAuthService authService;

    private HmsApi() {
    }

    public static HmsApi getInstance() {
        if (instance == null) {
            synchronized (HmsApi.class) {
                if (instance == null) {
                    instance = new HmsApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement, HuaweiMobileServicesUtil.class, JosApps.class, AccountAuthManager.class);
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
        HuaweiMobileServicesUtil.setApplication(application);
    }

    public void onCreate(Activity act) {
        if (act == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        JosApps.init(act);
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (authService == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        boolean handled = authService.onActivityResult(requestCode, resultCode, data);
        BlackLog.showLogD(TAG, "onActivityResult " + requestCode + " handled = " + handled);
    }

    /**
     * HUAWEI ID sign-in. onSuccess gets the account JSON (BaseThirdPartyApi.accountJson) with the
     * open id and access token.
     */
    public void login(Activity act, final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "HMS unavailable");
            return;
        }
        if (act == null) {
            notifyError(callback, -1, "activity is null");
            return;
        }
        authService = AccountAuthManager.getService(act);
        authService.signIn(new AccountAuthService.OnSignInListener() {
            @Override
            public void onSignIn(AuthAccount account) {
                notifySuccess(callback, accountJson(USER_TYPE, "hms", account.getOpenId(), account.getAccessToken(), account.getDisplayName()));
            }

            @Override
            public void onFailure(int errorCode, String message) {
                notifyError(callback, errorCode, message);
            }
        });
    }
}
