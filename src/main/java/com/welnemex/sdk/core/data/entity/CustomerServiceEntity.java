package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

/**
 * Customer service on the feedback host (ApiUrls has no getter for it). The pages check the user's
 * token from the query the check-token request builds.
 */
public class CustomerServiceEntity {
    private static final String _RED_POINT = "red_point";

    /**
     * User and role identity for the customer-service and jump pages. It is not posted: the inherited
     * getUrlSuffix gives its params as a query for a page link, and getPageUrl the customer-service page.
     */
    public static class CheckTokenRequest extends BaseEntity.Request {
        public CheckTokenRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("token", SdkUserInfo.getInstance().getUserToken());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return IConfig.getFeedbackHost() + "?method=customerService.checkToken";
        }

        public String getPageUrl() {
            return CheckUtil.checkLinkAndSpliceParameter(getRequestUrl(), getUrlSuffix());
        }
    }

    public static class RedPointRequest extends CheckTokenRequest {
        public RedPointRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public String getRequestUrl() {
            return IConfig.getFeedbackHost() + "?method=customerService.redPoint";
        }
    }

    /** data: {"red_point": number of unread replies}. */
    public static class RedPointResponse extends BaseEntity.Response {
        private int redPoint;

        public RedPointResponse(String rawResponse) {
            super(rawResponse);
        }

        public int getRedPoint() {
            return redPoint;
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            redPoint = data.optInt(_RED_POINT, 0);
        }
    }
}
