/*
 * Sets up Samsung's in-app purchase helper once per process and chooses test or production mode at
 * app start; the setup is skipped when the Samsung library is absent.
 */
package com.welnemex.sdk.core.thirdparty.samsung;

import android.app.Application;

import com.black.config.BConfig;
import com.black.tools.log.BlackLog;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

import java.io.File;

/**
 * Samsung Galaxy Store billing start.
 */
public class SamsungApi extends BaseThirdPartyApi {
    private static final String TAG = SamsungApi.class.getSimpleName();
    private static SamsungApi instance;

    private SamsungApi() {
    }

    public static SamsungApi getInstance() {
        if (instance == null) {
            synchronized (SamsungApi.class) {
                if (instance == null) {
                    instance = new SamsungApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement, IapHelper.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    /**
     * Test mode only when the test log file exists on storage (as for Adjust's sandbox).
     */
    public void init(Application application) {
        keepContext(application);
        if (hasInit) {
            return;
        }
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // Example: when the file at BConfig.SDCARD_FILE_TEST_LOG exists the helper runs in
        // OPERATION_MODE_TEST, otherwise in OPERATION_MODE_PRODUCTION. The file is checked only
        // once, here in init.
        int mode = new File(BConfig.SDCARD_FILE_TEST_LOG).exists() ? IapHelper.OPERATION_MODE_TEST : IapHelper.OPERATION_MODE_PRODUCTION;
        IapHelper.getInstance(application).setOperationMode(mode);
        BlackLog.showLogD(TAG, "init operationMode = " + mode);
    }
}
