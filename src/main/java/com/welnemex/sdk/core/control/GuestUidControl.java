package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.ISDK;

/**
 * The guest open id of this app install, kept in the store named by
 * IConfig.getSdkGuestOpenIdFileName(). A guest login sends it, so the same guest comes back.
 */
public class GuestUidControl {
    private static final String TAG = "GuestUidControl";
    private static final String KEY_APP_OPEN_ID = "app_open_id";

    private static SharedPreferences getSp(Context context) {
        String name = IConfig.getSdkGuestOpenIdFileName();
        if (TextUtils.isEmpty(name)) {
            name = "vsdk_guest_openid";
        }
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The stored guest open id, "" when none. */
    public static String getAppOpenId(Context context) {
        if (context == null) {
            return "";
        }
        return getSp(context).getString(KEY_APP_OPEN_ID, "");
    }

    /** Stores the open id the server handed out; an empty one keeps the stored id. */
    public static void saveAppOpenId(Context context, String appOpenId) {
        if (context == null || TextUtils.isEmpty(appOpenId)) {
            return;
        }
        getSp(context).edit().putString(KEY_APP_OPEN_ID, appOpenId).apply();
    }

    /**
     * Asks before clearing. Confirm clears and reports onSuccess, cancel reports onCancel.
     */
    public static void askClearAppGuestInfoPopUp(final Activity act, final ISDK.Callback<String> callback) {
        if (act == null || act.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(act)
                .setMessage(R.string.vsdk_ctrl_clear_guest_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.vsdk_ctrl_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearAppOpenId(act, true);
                        if (callback != null) {
                            callback.onSuccess("");
                        }
                    }
                })
                .setNegativeButton(R.string.vsdk_ctrl_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .show();
    }

    /**
     * Clears the guest open id and the guest records of the login dialog.
     *
     * @param logoutGuest also log out when the current user is a guest
     */
    public static boolean clearAppOpenId(Context context, boolean logoutGuest) {
        if (context == null) {
            return false;
        }
        getSp(context).edit().clear().apply();
        SharedPreferencesControl.remove(context, "GuestUserId");
        SharedPreferencesControl.remove(context, "GuestApiUrl");
        if (logoutGuest && SdkUserInfo.getInstance().getUserType() == 4) {
            LoginControl.clearStoredAccount(context);
            SdkUserInfo.getInstance().clearUserInfo();
        }
        BlackLog.showLogI(TAG, "clearAppOpenId done");
        return true;
    }
}
