/*
 * GamConfigRequest sends the user id plus the current role and server from GameRoleInfo.
 * GamConfigResponse keeps the window state and page URL for the caller, and writes no shared
 * state.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

/**
 * The GAM (gift-code assistant) window of the current role.
 */
public class GamEntity {
    private static final String _STATE = "state";
    private static final String _URL = "url";

    public static class GamConfigRequest extends BaseEntity.Request {
        public GamConfigRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // All six values are read from the singletons at build time, so the role must be set
            // before the request is built.
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getGamConfigUrl();
        }
    }

    /** data: {"state": 0 off / 1 on / 2 on with news, "url": window page}. */
    public static class GamConfigResponse extends BaseEntity.Response {
        private int gamState;
        private String gamUrl;

        public GamConfigResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // A missing state key gives 0, the same as off.
            gamState = data.optInt(_STATE, 0);
            gamUrl = data.optString(_URL, "");
        }

        public int getGamState() {
            return gamState;
        }

        public String getGamUrl() {
            // Before parsing, gamUrl is null and this returns ""; gamState is 0 at that point.
            return gamUrl == null ? "" : gamUrl;
        }
    }
}
