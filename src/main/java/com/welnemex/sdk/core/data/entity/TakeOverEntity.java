/*
 * Defines requests and responses for carrying over a guest account: signing in or binding and
 * unbinding through a third-party open type and token, registering or signing into a password
 * account, and checking connection state. Most of these requests send the current guest token read
 * from SdkUserInfo at build time. Passwords go out as Encryption.encodeMD5 output rather than as
 * typed. Each response fills its fields in parseDataJSON from the data object, and its getters
 * return only what that call stored.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.algorithm.Base64;
import com.black.tools.algorithm.Encryption;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

public class TakeOverEntity {

    public static class TakeOverOuterImportRequest extends BaseEntity.Request {
        /**
         * Protected so TakeOverOuterConnectRequest can reuse them, including for its log line.
         */
        protected String openType;
        protected String openToken;

        public TakeOverOuterImportRequest(Context mContext, String openType, String openToken) {
            super(mContext);
            this.openType = openType;
            this.openToken = openToken;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // Only open_type and token are sent; unlike the connect subclass, no guest_token is
            // added.
            params.put("open_type", this.openType);
            params.put("token", this.openToken);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdConnectGuestLoginUrl();
        }
    }

    /**
     * Inherits the open_type and token parameters, adds the current guest token and posts to the
     * bind URL instead of the guest-login URL.
     */
    public static class TakeOverOuterConnectRequest extends  TakeOverOuterImportRequest {

        public TakeOverOuterConnectRequest(Context mContext, String openType, String openToken) {
            super(mContext, openType, openToken);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // super is called first, so this map already holds open_type and token before
            // guest_token is added.
            RequestParamsMap params = super.buildRequestParams();
            params.put("guest_token", SdkUserInfo.getInstance().getUserToken());
            BlackLog.showLogI("TakeOverOuterConnectRequest -> open_type="+openType);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdConnectGuestBindUrl();
        }
    }

    public static class TakeOverOuterDisConnectRequest extends BaseEntity.Request {
        private String openType;

        public TakeOverOuterDisConnectRequest(Context context, String openType) {
            super(context);
            this.openType = openType;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("open_type", this.openType);
            // Unbinding names the provider by open_type and the account by the current guest
            // token; no third-party token is needed.
            params.put("guest_token", SdkUserInfo.getInstance().getUserToken());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdConnectGuestUnbindUrl();
        }

    }

    public static class TakeOverAccountRegisterRequest extends BaseEntity.Request {
        private String password;

        public TakeOverAccountRegisterRequest(Context mContext, String password) {
            super(mContext);
            this.password = password;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("guest_token", SdkUserInfo.getInstance().getUserToken());
            // The raw password is never put in the map, only its encodeMD5 result.
            params.put("password", Encryption.encodeMD5(password));
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getCitationRegisterUrl();
        }
    }

    public static class TakeOverAccountRegisterResponse extends BaseEntity.Response {
        private String userName;
        private String password;

        public TakeOverAccountRegisterResponse(String rawResponse) {
            super(rawResponse);
        }

        public String getUserName() {
            return userName;
        }

        public boolean isEqualsOfPassword(String password) {
            // Hashes the given text twice, for example p becomes encodeMD5(encodeMD5(p)), and
            // compares that with the password returned by the server. This only matches if the
            // server value is the once-hashed request value hashed again.
            String pwd = Encryption.encodeMD5(Encryption.encodeMD5(password));
            return this.password.equals(pwd);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            userName = data.optString("user_name", "");
            // Both fields default to an empty string when absent from data.
            password = data.optString("password", "");
        }
    }

    public static class TakeOverAccountImportRequest extends BaseEntity.Request {
        private String username;
        private String password;

        public TakeOverAccountImportRequest(Context context, String username, String password) {
            super(context);
            this.username = username;
            this.password = password;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // user_name is left out when null or empty, so the server then receives only the
            // hashed password.
            if (!TextUtils.isEmpty(username)) {
                params.put("user_name", username);
            }
            params.put("password", Encryption.encodeMD5(password));
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getCitationLoginUrl();
        }
    }

    public static class TakeOverAccountImportUserResponse extends BaseEntity.Response {

        public TakeOverAccountImportUserResponse(String rawResponse) {
            super(rawResponse);
        }

        private String userId;
        private String nickName;
        private String token;
        private String userName;
        private String userType;
        private String bindMail;
        private String googleBindUrl;
        private String facebookBindUrl;
        private String guestToken;


        /**
         * Key names for data fields whose spelling differs from the getter names.
         */
        private final String _USER_TYPE = "user_type";
        private final String _NICK_NAME = "nick_name";
        private final String _BIND_GOOGLE_URL = "google_bindurl";
        private final String _BIND_FACEBOOK_URL = "facebook_bindurl";


        @Override
        protected void parseDataJSON(JSONObject data) {
            userId = data.optString("user_id", "");
            nickName = data.optString(_NICK_NAME, "");
            token = data.optString("token", "");
            userName = data.optString("user_name", "");
            userType = data.optString(_USER_TYPE, "");
            bindMail = data.optString("bind_mail", "");
            googleBindUrl = data.optString(_BIND_GOOGLE_URL, "");
            facebookBindUrl = data.optString(_BIND_FACEBOOK_URL, "");
            guestToken = data.optString("guest_token","");
        }



        public String getAppOpenId() {
            try {
                // Decodes guestToken with Base64 and builds a string using the platform default
                // charset. Any exception, such as malformed input, is printed and "" is returned.
                return new String(Base64.decode(guestToken));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        public String getBindmail() {
            return bindMail;
        }

        public String getFacebookBindUrl() {
            return facebookBindUrl;
        }

        public String getGoogleBindUrl() {
            return googleBindUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getUserType() {
            try {
                // For example "2" gives 2. A missing user_type is stored as "", which makes
                // parseInt throw; that is logged and 0 is returned.
                return Integer.parseInt(userType);
            } catch (Exception e) {
                BlackLog.showLogE("userType -> " + userType + " Exception:" + e.toString());
            }
            return 0;
        }
    }

    public static class TakeOverConnectionStateRequest extends BaseEntity.Request {

        public TakeOverConnectionStateRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("guest_token", SdkUserInfo.getInstance().getUserToken());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdConnectGuestStateUrl();
        }
    }

    public static class TakeOverConnectionStateResponse extends BaseEntity.Response {
        private boolean isConnectTwitter;
        private String userName;

        public TakeOverConnectionStateResponse(String rawResponse) {
            super(rawResponse);
        }

        public String getTakeOverUserName() {
            return userName;
        }

        public boolean isConnectTwitter() {
            return isConnectTwitter;
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            userName = data.optString("user_name", "");
            // A twitter value above zero counts as connected. A missing key reads as 0, so the
            // flag is false.
            int twitter = data.optInt("twitter", 0);
            isConnectTwitter = twitter > 0;
        }
    }
}
