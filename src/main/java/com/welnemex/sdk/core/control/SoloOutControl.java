/*
 * Fetches the config at startup and keeps its solo-out login status, pay status and text in
 * SoloOutInfo. showSoloOutDialogPopUp shows the stored text, or a built-in tip for the mode, in a
 * dialog that closes only through its OK button.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.entity.ConfigEntity;
import com.welnemex.sdk.core.data.info.SoloOutInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Solo-out ("service closed") state: login status 1 blocks login, pay status 1 blocks payment.
 */
public class SoloOutControl {
    private static final String TAG = "SoloOutControl";

    /**
     * Reads the solo-out block of the config into SoloOutInfo. Without an answer the state stays as
     * it is (default: nothing blocked).
     */
    public static void init(Application app) {
        // Sent with no loading view; the callback runs on the main thread.
        RequestControl.getInstance().doPost(new ConfigEntity.ConfigInitRequest(app), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                ConfigEntity.ConfigInitResponse response = new ConfigEntity.ConfigInitResponse(result);
                // Only a successful answer with a login status of zero or more overwrites the
                // stored values; otherwise the earlier ones stay.
                if (response.isSuccess() && response.getSoloOutLoginStatus() >= 0) {
                    SoloOutInfo.getInstance().setSoloOutInfo(response.getSoloOutLoginStatus(),
                            response.getSoloOutPayStatus(), response.getSoloOutContent());
                }
                // The state in effect is logged whether or not it changed.
                BlackLog.showLogI(TAG, "init login status = " + SoloOutInfo.getInstance().getLoginStatus()
                        + " pay status = " + SoloOutInfo.getInstance().getPayStatus());
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogE(TAG, "init error: " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * @param mode 0 login/account gates, 1 payment gate
     */
    public static void showSoloOutDialogPopUp(Activity act, int mode) {
        if (act == null || act.isFinishing()) {
            return;
        }
        // The server's text wins; without it, mode 1 shows the pay tip and every other mode shows
        // the login tip.
        String content = SoloOutInfo.getInstance().getContent();
        if (TextUtils.isEmpty(content)) {
            content = act.getString(mode == 1 ? R.string.vsdk_ctrl_solo_out_pay_tip : R.string.vsdk_ctrl_solo_out_login_tip);
        }
        // Not cancelable: the OK button, whose listener is null, is the only way to close the
        // dialog.
        new AlertDialog.Builder(act)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(R.string.vsdk_ctrl_ok, null)
                .show();
    }
}
