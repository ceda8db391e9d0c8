/*
 * Requests for the bind-account gift: one asks for its state, the other claims it. Both send the
 * user id, token and bind gift certificate from SdkUserInfo, and the claim also sends the current
 * role and server from GameRoleInfo. Parsing each response writes the gift into AppLaunchConfig as
 * a side effect, so reading the answer is what updates the bind screens; only the claim response
 * also keeps its text.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

/**
 * Bind-account gift: its init state and its claim. Both responses write the gift into
 * AppLaunchConfig, where the bind screens read it.
 */
public class AuthAccountEntity {
    private static final String _CONTENT = "content";
    private static final String _IMAGE_URL = "image_url";
    private static final String _STATE = "state";

    //reward state
    public static final int _REWARD_STATE_CAN_RECEIVE = 0;
    /**
     * A missing state in the init answer is treated as _REWARD_STATE_CAN_RECEIVE.
     */
    public static final int _REWARD_STATE_RECEIVED = 2;

    public static class BindInitRequest extends BaseEntity.Request {
        public BindInitRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // These values are read from SdkUserInfo when the params are built, so they are those
            // of the user logged in at that moment.
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("token", SdkUserInfo.getInstance().getUserToken());
            params.put("bind_gift_cert", SdkUserInfo.getInstance().getBindGiftCert());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getBindInitUrl();
        }
    }

    /**
     * data: {"state": 0|2, "content": gift text once received (else ""), "image_url": reward picture}.
     */
    public static class BindInitResponse extends BaseEntity.Response {
        public BindInitResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // Missing text fields become "" and a missing state means can-receive, so an answer
            // without a state still lets the user claim the gift.
            AppLaunchConfig.setBindGift(data.optString(_CONTENT, ""), data.optString(_IMAGE_URL, ""),
                    data.optInt(_STATE, _REWARD_STATE_CAN_RECEIVE));
        }
    }

    public static class GetBindRewardRequest extends BaseEntity.Request {
        public GetBindRewardRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("token", SdkUserInfo.getInstance().getUserToken());
            params.put("bind_gift_cert", SdkUserInfo.getInstance().getBindGiftCert());
            // Only the claim carries the role and server, taken from GameRoleInfo as they stand
            // when the params are built; the init request doesn't send them.
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getBindCodeUrl();
        }
    }

    /**
     * data: {"content": gift text}. A success marks the reward received and stores the text for
     * both bind screens. State 2006 means it was already received.
     */
    public static class BindGiftRewardResponse extends BaseEntity.Response {
        private String content;

        public BindGiftRewardResponse(String rawResponse) {
            super(rawResponse);
        }

        public String getContent() {
            return content;
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            content = data.optString(_CONTENT, "");
            // This replaces what the init answer stored, with an empty image URL and the received
            // state; content is "" when the answer has no text.
            AppLaunchConfig.setBindGift(content, "", _REWARD_STATE_RECEIVED);
        }
    }
}
