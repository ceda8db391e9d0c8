/*
 * Request and response pairs for the start-up exchanges. Each Request class adds at most a user_id
 * to the inherited params and names its URL through ApiUrls. Each Response reads the parsed data
 * object. ConfigInitResponse keeps its values for the caller to read. The other responses write
 * straight into shared static state in AppLaunchConfig and EuropePrivacyInfo, so the last response
 * to arrive decides what later readers see. UserInitRequest reads the user id when its params are
 * built, so it has to be built after SdkUserInfo holds that id.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.core.data.info.EuropePrivacyInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.AppLaunchDataInfo;

import org.json.JSONObject;

/**
 * Start-up configuration exchanges: the game config, the user init data, login channels, event
 * tokens and the privacy state.
 */
public class ConfigEntity {
    /**
     * JSON keys for the config-init data object; the last three are read inside the nested
     * solo_out object, not at the top level.
     */
    private static final String _UUID = "uuid";
    private static final String _CHANNEL_INIT_ACTIVITY = "channel_init_activity";
    private static final String _SOLO_OUT = "solo_out";
    private static final String _LOGIN_STATUS = "login_status";
    private static final String _PAY_STATUS = "pay_status";
    private static final String _CONTENT = "content";

    /**
     * Adds nothing to the inherited params; only the URL differs.
     */
    public static class ConfigInitRequest extends BaseEntity.Request {
        public ConfigInitRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getConfigInitUrl();
        }
    }

    /**
     * Unlike the other responses here, it writes no shared state and only keeps the values for
     * whoever holds the response.
     */
    public static class ConfigInitResponse extends BaseEntity.Response {
        private JSONObject config;
        private String uuid;
        private String channelInitActivity;
        private JSONObject soloOut;

        public ConfigInitResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // A reference to the whole data object is kept, so getConfig also carries uuid,
            // channel_init_activity and solo_out alongside every key not parsed separately.
            config = data;
            uuid = data.optString(_UUID, "");
            channelInitActivity = data.optString(_CHANNEL_INIT_ACTIVITY, "");
            // optJSONObject gives null when solo_out is absent or is not an object. The getters
            // below use that null to tell "no block" apart from "block without the field".
            soloOut = data.optJSONObject(_SOLO_OUT);
        }

        /** The whole config object (never null on success). */
        public JSONObject getConfig() {
            // Before parseDataJSON has run, each call returns a new empty object, so changes made
            // to it are not kept.
            return config == null ? new JSONObject() : config;
        }

        public String getUuid() {
            return uuid == null ? "" : uuid;
        }

        public String getChannelInitActivity() {
            return channelInitActivity == null ? "" : channelInitActivity;
        }

        /** -1 when the server sent no solo-out block. */
        public int getSoloOutLoginStatus() {
            // Example: with no solo_out the result is -1. With "solo_out":{} it is 0, because the
            // block exists and optInt falls back to 0.
            return soloOut == null ? -1 : soloOut.optInt(_LOGIN_STATUS, 0);
        }

        /**
         * Follows the same -1 / 0 rule as the login status above.
         */
        public int getSoloOutPayStatus() {
            return soloOut == null ? -1 : soloOut.optInt(_PAY_STATUS, 0);
        }

        public String getSoloOutContent() {
            return soloOut == null ? "" : soloOut.optString(_CONTENT, "");
        }
    }

    public static class UserInitRequest extends BaseEntity.Request {
        public UserInitRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // The user id is taken from the SdkUserInfo singleton at build time, not when the
            // request is constructed.
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getUserInitUrl();
        }
    }

    /**
     * Writes the launch data, the bind-gift reward and the exit picture link into AppLaunchConfig.
     */
    public static class UserInitResponse extends BaseEntity.Response {
        public UserInitResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            String launchData = data.optString("launch_data", "");
            // An empty or missing launch_data leaves the previous AppLaunchDataInfo in place.
            if (!TextUtils.isEmpty(launchData)) {
                AppLaunchConfig.setAppLaunchDataInfo(new AppLaunchDataInfo(launchData));
            }
            // Always called, so a response without these keys resets the bind gift to "", "" and
            // 0.
            AppLaunchConfig.setBindGift(data.optString("bind_tip_text", ""),
                    data.optString("reward_image_url", ""), data.optInt("reward_state", 0));
            String exitLink = data.optString("exit_image_link", "");
            // Only a non-empty link replaces exitImageLink; otherwise the earlier value stays.
            if (!TextUtils.isEmpty(exitLink)) {
                AppLaunchConfig.exitImageLink = exitLink;
            }
        }
    }

    public static class LoginTypeRequest extends BaseEntity.Request {
        public LoginTypeRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getLoginTypeUrl();
        }
    }

    /** Sets the login channels and bind switches, 1 = shown. */
    public static class LoginTypeResponse extends BaseEntity.Response {
        public LoginTypeResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // Only the value 1 turns a channel on. A missing key, 0 or 2 all turn it off, and all
            // three channels are set in one call.
            AppLaunchConfig.setChannels(data.optInt("google", 0) == 1,
                    data.optInt("facebook", 0) == 1, data.optInt("naver", 0) == 1);
        }
    }

    public static class EventTokenRequest extends BaseEntity.Request {
        public EventTokenRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getEventTokenUrl();
        }
    }

    /** Fills AppLaunchConfig.EventTokens by the field names; a missing token stays as it was. */
    public static class EventTokenResponse extends BaseEntity.Response {
        public EventTokenResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // Each public field name of EventTokens is used as the JSON key. Example: a field
            // named X takes the value of data "X".
            for (java.lang.reflect.Field field : AppLaunchConfig.EventTokens.class.getFields()) {
                String token = data.optString(field.getName(), "");
                // An empty string from the server is skipped just like a missing key, so it cannot
                // clear a token.
                if (!TextUtils.isEmpty(token)) {
                    try {
                        field.set(null, token);
                    } catch (IllegalAccessException ignored) {
                        // public static fields
                    }
                }
            }
        }
    }

    public static class EuropePrivacyRequest extends BaseEntity.Request {
        public EuropePrivacyRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getEuropePrivacyInitUrl();
        }
    }

    public static class EuropePrivacyResponse extends BaseEntity.Response {
        public EuropePrivacyResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // A missing state key sets the state to "", overwriting any earlier state.
            EuropePrivacyInfo.getInstance().setState(data.optString("state", ""));
        }
    }
}
