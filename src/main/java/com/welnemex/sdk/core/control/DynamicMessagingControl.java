/*
 * Turns the intent that opened or reopened the activity into an AppLaunchDataInfo and stores it in
 * AppLaunchConfig. onCreate reads the activity's own intent. onNewIntent first makes the new
 * intent the activity's current one, then reads it. Both end in readLaunchData, where a data uri
 * takes priority over extras. Extras are used only when one of the two marker keys is present;
 * each later read replaces the stored value.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.frame.info.AppLaunchDataInfo;

import org.json.JSONObject;

/**
 * Launch data from links (the intent's data uri) and from tapped push messages (the intent's
 * extras). The latest one is kept in AppLaunchConfig for the game to read.
 */
public class DynamicMessagingControl {
    private static final String TAG = "DynamicMessagingControl";

    public static void onCreate(Activity act) {
        if (act != null) {
            readLaunchData(act.getIntent());
        }
    }

    public static void onNewIntent(Activity act, Intent intent) {
        if (act != null && intent != null) {
            // Replacing the activity's intent keeps later getIntent calls from returning the old
            // launch intent.
            act.setIntent(intent);
        }
        readLaunchData(intent);
    }

    private static void readLaunchData(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            BlackLog.showLogD(TAG, "launch link -> " + uri);
            AppLaunchConfig.setAppLaunchDataInfo(new AppLaunchDataInfo(uri.toString()));
            // Returning here means an intent carrying both a uri and push extras is recorded only
            // as a link.
            return;
        }
        Bundle extras = intent.getExtras();
        // A tapped push message brings its payload as extras.
        if (extras != null && (extras.containsKey("google.message_id") || extras.containsKey("push_data"))) {
            JSONObject json = new JSONObject();
            // Every extra is copied, including ones that are not part of the message, each as its
            // String.valueOf text; a nested bundle or array becomes that text rather than nested
            // JSON.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                try {
                    // A null value is stored as an empty string, so its key still appears in the
                    // payload.
                    json.put(key, value == null ? "" : String.valueOf(value));
                } catch (Exception e) {
                    // A key that fails to go in is logged and skipped; the remaining keys still
                    // make up the payload.
                    BlackLog.showLogE(TAG, "readLaunchData -> " + e);
                }
            }
            BlackLog.showLogD(TAG, "launch message -> " + json);
            AppLaunchConfig.setAppLaunchDataInfo(new AppLaunchDataInfo(json.toString()));
        }
    }
}
