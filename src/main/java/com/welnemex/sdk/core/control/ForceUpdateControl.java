/*
 * Asks the server for update info in two ways. init only reports two booleans, whether an update
 * exists and whether it is forced. It falls back to false, false when there is no activity, an
 * error or a cancel. popUpAppUpdateDialog sends the same request but drives the decision itself,
 * either showing the dialog or going straight to proceed. Each path shown there ends in a single
 * callback call, as the class comment describes.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.entity.AppUpdateEntity;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * App update check. For the login gates the dialog's callback is: onCancel when the user may go
 * on (no update, no answer, or an optional update put off or taken), onSuccess when a forced update
 * sends the user to the store (login stays blocked).
 */
public class ForceUpdateControl {
    private static final String TAG = "ForceUpdateControl";

    public static void init(Activity act, final ISDK.CheckAppUpdateCallBack callBack) {
        if (act == null) {
            if (callBack != null) {
                callBack.onCheckResult(false, false);
            }
            return;
        }
        RequestControl.getInstance().doPost(new AppUpdateEntity.AppUpdateRequest(act), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                AppUpdateEntity.AppUpdateResponse response = new AppUpdateEntity.AppUpdateResponse(data);
                if (callBack != null) {
                    // Both flags require a successful response; a failed one reports false, false.
                    callBack.onCheckResult(response.isSuccess() && response.hasUpdate(),
                            response.isSuccess() && response.isForce());
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                BlackLog.showLogE(TAG, "init -> " + info);
                if (callBack != null) {
                    callBack.onCheckResult(false, false);
                }
            }

            @Override
            public void onCancel() {
                if (callBack != null) {
                    callBack.onCheckResult(false, false);
                }
            }
        });
    }

    public static void popUpAppUpdateDialog(final Activity act, final ISDK.Callback<String> callback) {
        if (act == null) {
            if (callback != null) {
                // Without an activity no dialog can be shown, so the caller is told to go on at
                // once.
                callback.onCancel();
            }
            return;
        }
        RequestControl.getInstance().doPost(new AppUpdateEntity.AppUpdateRequest(act), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                AppUpdateEntity.AppUpdateResponse response = new AppUpdateEntity.AppUpdateResponse(data);
                // A finishing activity is treated like no update, so the caller goes on instead of
                // being left waiting.
                if (!response.isSuccess() || !response.hasUpdate() || act.isFinishing()) {
                    proceed(callback);
                    return;
                }
                showDialog(act, response.isForce(), response.getUrl(), callback);
            }

            @Override
            public void onError(ErrorInfo info) {
                BlackLog.showLogE(TAG, "popUpAppUpdateDialog -> " + info);
                proceed(callback);
            }

            @Override
            public void onCancel() {
                proceed(callback);
            }
        });
    }

    private static void showDialog(final Activity act, final boolean force, final String url, final ISDK.Callback<String> callback) {
        // The dialog is not cancelable, so back or an outside tap cannot close it; with a forced
        // update the update button is its only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(act)
                .setTitle(R.string.vsdk_ctrl_update_title)
                .setMessage(force ? R.string.vsdk_ctrl_update_force_message : R.string.vsdk_ctrl_update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.vsdk_ctrl_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty url falls back to the app's store page.
                        if (TextUtils.isEmpty(url)) {
                            OpenUrlControl.openGooglePlayStore(act);
                        } else {
                            OpenUrlControl.openLinks(act, url);
                        }
                        // A forced update reports onSuccess with the url, which keeps login
                        // blocked; an optional update taken still lets the caller go on.
                        if (force) {
                            if (callback != null) {
                                callback.onSuccess(url);
                            }
                        } else {
                            proceed(callback);
                        }
                    }
                });
        // Only an optional update gets a later button, which also lets the caller go on.
        if (!force) {
            builder.setNegativeButton(R.string.vsdk_ctrl_update_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    proceed(callback);
                }
            });
        }
        builder.show();
    }

    /**
     * onCancel is the signal to go on for the login gates, not an abort.
     */
    private static void proceed(ISDK.Callback<String> callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
