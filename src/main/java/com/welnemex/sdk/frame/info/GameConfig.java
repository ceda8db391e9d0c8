/*
 * Keeps the game's SDK settings in one static JSON object. init fills it from an asset, update
 * merges server values over it key by key, and each getter reads one key. init should run before
 * update, because a successful init replaces the whole object and drops any merged values.
 */
package com.welnemex.sdk.frame.info;

import android.content.Context;
import android.util.Log;

import com.welnemex.sdk.frame.IConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The game's SDK settings, read once from the JSON asset named by IConfig.getSdkConfigName().
 */
public class GameConfig {

    /**
     * Starts empty, so getters called before init, or after a failed read, return defaults instead
     * of throwing.
     */
    private static JSONObject config = new JSONObject();

    /**
     * Reads the config asset; a missing or broken asset leaves every value empty.
     */
    public static void init(Context context) {
        String name = IConfig.getSdkConfigName();
        if (context == null || name == null) {
            return;
        }
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads 4096-byte chunks until read returns -1, so the whole asset is buffered before
            // it is decoded as UTF-8.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            config = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            // On failure, config keeps its previous content and the exception is only logged.
            Log.e("GameConfig", "read " + name + " failed: " + e);
        }
    }

    /**
     * Values from the server's config init override the asset's (same keys).
     */
    public static void update(JSONObject serverConfig) {
        if (serverConfig == null) {
            return;
        }
        java.util.Iterator<String> keys = serverConfig.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Keys found only in the asset stay, and shared keys take the server value: asset
                // {"game_id":"7"} with server {"game_id":"9"} makes getGameId() return "9".
                config.put(key, serverConfig.opt(key));
            } catch (Exception ignored) {
                // a key is never null here
            }
        }
    }

    /**
     * optString returns "" for an absent key, optBoolean returns false and optInt returns 0, so a
     * missing setting never throws.
     */
    public static String getGameId() {
        return config.optString("game_id");
    }

    public static String getFacebookPageUrl() {
        return config.optString("facebook_page_url");
    }

    public static String getSubUserServiceTerm() {
        return config.optString("sub_user_service_term");
    }

    public static String getUGCoinServiceTerm() {
        return config.optString("ugcoin_service_term");
    }

    public static String getUserServiceTerm() {
        return config.optString("user_service_term");
    }

    public static boolean getLoginOpenQuitUiControl() {
        return config.optBoolean("login_open_quit_ui_control");
    }

    public static String getAdjustAppToken() {
        return config.optString("adjust_app_token");
    }

    public static String getAdjustAppSecret() {
        return config.optString("adjust_app_secret");
    }

    public static String getFacebookApplicationId() {
        return config.optString("facebook_application_id");
    }

    public static int getObtainChannelControl() {
        return config.optInt("obtain_channel_control");
    }
}
