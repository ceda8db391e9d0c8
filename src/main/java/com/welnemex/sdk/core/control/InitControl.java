/*
 * Sends four start-up POST requests through RequestControl, two from initConfig and two from init,
 * and each answer only gets parsed and logged. No request is chained on another's answer, and
 * nothing is reported back to the caller. The only effect beyond logging is the
 * third-party-sharing call made after a successful privacy answer. check is the shared success
 * test, and LogCallback supplies the shared error and cancel logging.
 */
package com.welnemex.sdk.core.control;

import android.app.Application;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.entity.ConfigEntity;
import com.welnemex.sdk.core.thirdparty.adjust.AdjustApi;
import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Start-up data beside the game config: privacy state and event tokens (initConfig, in initSdk),
 * user init data and login channels (init, in initChannels).
 */
public class InitControl {
    private static final String TAG = "InitControl";

    public static void initConfig(final Application app) {
        BlackLog.showLogI(TAG, "initConfig apiHost = " + IConfig.getApiHost()
                + " logHost = " + IConfig.getApiLogHost() + " bulletinHost = " + IConfig.getBulletinHost());
        RequestControl.getInstance().doPost(new ConfigEntity.EuropePrivacyRequest(app), new LogCallback("europePrivacy") {
            @Override
            public void onSuccess(String result) {
                // Third-party sharing is tracked with Adjust only when the privacy answer parses
                // as a success; a failed answer, an error or a cancel only writes to the log.
                if (check("europePrivacy", new ConfigEntity.EuropePrivacyResponse(result))) {
                    AdjustApi.getInstance().trackThirdPartySharing();
                }
            }
        });
        RequestControl.getInstance().doPost(new ConfigEntity.EventTokenRequest(app), new LogCallback("eventToken") {
            @Override
            public void onSuccess(String result) {
                check("eventToken", new ConfigEntity.EventTokenResponse(result));
            }
        });
    }

    public static void init(final Application app) {
        RequestControl.getInstance().doPost(new ConfigEntity.UserInitRequest(app), new LogCallback("userInit") {
            @Override
            public void onSuccess(String result) {
                check("userInit", new ConfigEntity.UserInitResponse(result));
            }
        });
        RequestControl.getInstance().doPost(new ConfigEntity.LoginTypeRequest(app), new LogCallback("loginType") {
            @Override
            public void onSuccess(String result) {
                check("loginType", new ConfigEntity.LoginTypeResponse(result));
            }
        });
    }

    /**
     * Logs the outcome under the given request name and returns isSuccess, so a caller can log and
     * branch in one call; the event token, user init and login type handlers ignore the returned
     * value.
     */
    private static boolean check(String name, com.welnemex.sdk.frame.data.entity.BaseEntity.Response response) {
        if (response.isSuccess()) {
            BlackLog.showLogI(TAG, name + " success");
        } else {
            BlackLog.showLogE(TAG, name + " failed: " + response.getErrorMsg());
        }
        return response.isSuccess();
    }

    /**
     * Base for the four request callbacks: onSuccess is left abstract so each request parses its
     * own answer, while network errors and cancels are logged with the request name and go no
     * further.
     */
    private abstract static class LogCallback implements ISDK.Callback<String> {
        private final String name;

        LogCallback(String name) {
            this.name = name;
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            BlackLog.showLogE(TAG, name + " error: " + errorInfo);
        }

        @Override
        public void onCancel() {
            BlackLog.showLogI(TAG, name + " cancel");
        }
    }
}
