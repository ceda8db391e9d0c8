package com.welnemex.sdk.core.control;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ConfigFlags;
import com.welnemex.sdk.core.data.entity.ConfigEntity;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.SoleIdInfo;

/**
 * Fetches the game configuration at application start.
 */
public class GameControl {
    private static final String TAG = "GameControl";
    /** Written once a uuid is issued; Core reads it at the next start. */
    public static final String KEY_REAL_UUID = "Sdk_Real_Uuid";
    private static final String KEY_CHANNEL_INIT_ACTIVITY = "Sdk_Channel_Init_Activity";

    /**
     * Reads the local config, names the channel-init activity, then posts the config init. Exactly
     * one of onSuccess, onError or onCancel is called, once.
     */
    public static void gameInit(final Application app, final ISDK.Callback<String> callback) {
        GameConfig.init(app);
        // Set before the fetch: with a stored uuid the channels start in onCreate of this activity,
        // which may run before the answer arrives.
        ConfigFlags.channelInitActivity = SharedPreferencesControl.getString(app,
                KEY_CHANNEL_INIT_ACTIVITY, getLauncherActivityName(app));

        RequestControl.getInstance().doPost(new ConfigEntity.ConfigInitRequest(app), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                ConfigEntity.ConfigInitResponse response = new ConfigEntity.ConfigInitResponse(result);
                if (!response.isSuccess()) {
                    BlackLog.showLogE(TAG, "gameInit failed: " + response.getErrorMsg());
                    callback.onError(new ErrorInfo(response.getState(), response.getErrorMsg()));
                    return;
                }
                GameConfig.update(response.getConfig());
                if (!TextUtils.isEmpty(response.getChannelInitActivity())) {
                    ConfigFlags.channelInitActivity = response.getChannelInitActivity();
                    SharedPreferencesControl.putString(app, KEY_CHANNEL_INIT_ACTIVITY, response.getChannelInitActivity());
                }
                String uuid = response.getUuid();
                if (TextUtils.isEmpty(uuid)) {
                    uuid = SoleIdInfo.getUuId(app);
                }
                SharedPreferencesControl.putString(app, KEY_REAL_UUID, uuid);
                BlackLog.showLogI(TAG, "gameInit success, uuid = " + uuid
                        + " channelInitActivity = " + ConfigFlags.channelInitActivity);
                callback.onSuccess(result);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogE(TAG, "gameInit error: " + errorInfo);
                callback.onError(errorInfo);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    private static String getLauncherActivityName(Application app) {
        try {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent != null && intent.getComponent() != null) {
                return intent.getComponent().getClassName();
            }
        } catch (Exception e) {
            BlackLog.showLogE(TAG, "no launcher activity: " + e);
        }
        return "";
    }
}
