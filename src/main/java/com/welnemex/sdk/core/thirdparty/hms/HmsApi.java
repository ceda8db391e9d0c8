/*
 * Starts Huawei Mobile Services for the app, initialises game services on an activity, and
 * forwards activity results to the account service. Each step is guarded by the library check, so
 * the app still runs when the HMS library is absent.
 */
package com.welnemex.sdk.core.thirdparty.hms;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.black.tools.log.BlackLog;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.AccountAuthManager;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

/**
 * Huawei Mobile Services: game services start; activity results go on to the account service.
 */
public class HmsApi extends BaseThirdPartyApi {
    private static final String TAG = HmsApi.class.getSimpleName();
    private static HmsApi instance;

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
        // The context is kept on every call, but once hasInit is true the rest is skipped.
        // super.init runs before the library check, whether or not the library is present.
        keepContext(application);
        if (hasInit) {
            return;
        }
        super.init();
        // Index 2 of the stack trace skips getStackTrace and init, so it is the frame of init's
        // caller.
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
        if (act == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // The account service reports whether it took the result; the flag is only logged, and
        // nothing is returned to the activity.
        boolean handled = AccountAuthManager.getService(act).onActivityResult(requestCode, resultCode, data);
        BlackLog.showLogD(TAG, "onActivityResult " + requestCode + " handled = " + handled);
    }
}
