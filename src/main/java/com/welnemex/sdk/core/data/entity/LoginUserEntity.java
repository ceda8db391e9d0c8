/*
 * Request classes for the login, register, bind and guest flows, plus the one response type they
 * share. Account requests send the user name and the MD5 of the password. Bind requests also send
 * the current SDK token as guest_token. Third-party requests send the provider type, the
 * provider's token and an optional open id. LoginUserResponse stores each data field as a string,
 * and derives the guest open id and the numeric user type on demand.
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

/**
 * Logins, registrations and binds. Every request here is answered with a LoginUserResponse.
 */
public class LoginUserEntity {
    //json key
    private static final String _USER_ID = "user_id";
    /**
     * JSON keys of the login user data object; _USER_NAME, _TOKEN and _GUEST_TOKEN also serve as
     * request param names.
     */
    private static final String _NICK_NAME = "nick_name";
    private static final String _TOKEN = "token";
    private static final String _USER_NAME = "user_name";
    private static final String _USER_TYPE = "user_type";
    private static final String _BIND_MAIL = "bind_mail";
    private static final String _BIND_PHONE = "bind_phone";
    private static final String _BIND_UID = "bind_uid";
    private static final String _BIND_GIFT_CERT = "bind_gift_cert";
    private static final String _REGISTER_TIME = "register_time";
    private static final String _OPEN_SIGN = "open_sign";
    private static final String _ACCOUNT_STATE = "account_state";
    private static final String _GUEST_TOKEN = "guest_token";

    /** Account login with user name and password (MD5). */
    public static class AccountLoginRequest extends BaseEntity.Request {
        /**
         * Protected so that the register and bind subclasses reuse both values through the
         * inherited buildRequestParams.
         */
        protected String userName;
        protected String password;

        public AccountLoginRequest(Context mContext, String userName, String password) {
            super(mContext);
            this.userName = userName;
            this.password = password;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put(_USER_NAME, userName);
            // The hash is made at build time, so the field keeps the password as given and each
            // build hashes it again.
            params.put("password", Encryption.encodeMD5(password));
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getLoginUrl();
        }
    }

    /**
     * Sends the same user name and hashed password; only the endpoint differs.
     */
    public static class RegisterRequest extends AccountLoginRequest {
        public RegisterRequest(Context mContext, String userName, String password) {
            super(mContext, userName, password);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getRegisterUrl();
        }
    }

    /** Binds an existing account to the logged-in guest. */
    public static class BindLoginRequest extends AccountLoginRequest {
        public BindLoginRequest(Context mContext, String userName, String password) {
            super(mContext, userName, password);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // The current SDK token is sent as guest_token, so this must be built while the guest
            // is still the logged-in user.
            params.put(_GUEST_TOKEN, SdkUserInfo.getInstance().getUserToken());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getBindLoginUrl();
        }
    }

    /** Registers a new account bound to the logged-in guest. */
    public static class BindRegisterRequest extends BindLoginRequest {
        /**
         * Inherits both the account params and guest_token; only the endpoint differs.
         */
        public BindRegisterRequest(Context mContext, String userName, String password) {
            super(mContext, userName, password);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getBindRegisterUrl();
        }
    }

    /** Auto login with the token of the last login. */
    public static class TokenLoginRequest extends BaseEntity.Request {
        private String token;

        public TokenLoginRequest(Context mContext, String token) {
            super(mContext);
            this.token = token;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // Sent under the same "token" key that the response returns, so the token stored from
            // one login can be passed here next time.
            params.put(_TOKEN, token);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getTokenLoginUrl();
        }
    }

    /** Guest login with the app's stored guest open id. */
    public static class AppGuestLoginRequest extends BaseEntity.Request {
        private String appOpenId;

        public AppGuestLoginRequest(Context mContext, String appOpenId) {
            super(mContext);
            this.appOpenId = appOpenId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // When the open id is empty, the key is left out entirely rather than sent blank.
            if (!TextUtils.isEmpty(appOpenId)) {
                params.put("app_open_id", appOpenId);
            }
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getAppGuestUrl();
        }
    }

    /** Guest login by device uid. */
    public static class UidLoginRequest extends BaseEntity.Request {
        private String uid;

        public UidLoginRequest(Context mContext, String uid) {
            super(mContext);
            this.uid = uid;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // Put without any emptiness check, unlike app_open_id and open_id.
            params.put("uid", uid);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getLoginUidUrl();
        }
    }

    /**
     * Third-party login: open_type names the provider (e.g. "facebook", "google", "twitter",
     * "naver", "amazon", "hms", "guest"), token is the provider's token, open_id its user id.
     */
    public static class ThirdLoginRequest extends BaseEntity.Request {
        protected String openType;
        protected String openToken;
        protected String openId;

        public ThirdLoginRequest(Context mContext, String openType, String openToken, String openId) {
            super(mContext);
            this.openType = openType;
            this.openToken = openToken;
            this.openId = openId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("open_type", openType);
            // The provider's token goes under the same "token" key used by TokenLoginRequest.
            params.put(_TOKEN, openToken);
            // open_id is optional and is left out when empty.
            if (!TextUtils.isEmpty(openId)) {
                params.put("open_id", openId);
            }
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdLoginUrl();
        }
    }

    /** Binds a third-party account to the guest whose SDK token is guestToken. */
    public static class ThirdBindGuestRequest extends ThirdLoginRequest {
        private String guestToken;

        public ThirdBindGuestRequest(Context mContext, String openType, String openToken, String openId, String guestToken) {
            super(mContext, openType, openToken, openId);
            this.guestToken = guestToken;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // Unlike BindLoginRequest, the guest token comes from the constructor rather than from
            // SdkUserInfo.
            params.put(_GUEST_TOKEN, guestToken);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdBindGuestUrl();
        }
    }

    /**
     * The logged-in user. user_type: 1 account, 2 facebook, 3 google, 4 guest, 5 twitter,
     * 6 other third party, 7 amazon, 9 naver, 11 hms, 12 phone.
     */
    public static class LoginUserResponse extends BaseEntity.Response {
        /**
         * Every field is kept as the server's string; getUserType converts user_type only when
         * asked.
         */
        private String userId;
        private String nickName;
        private String token;
        private String userName;
        private String userType;
        private String bindMail;
        private String bindPhone;
        private String bindUid;
        private String bindGiftCert;
        private String registerTime;
        private String openSign;
        private String accountState;
        private String guestToken;

        public LoginUserResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // Each missing key becomes "", so after parsing no field is null. The getters' null
            // checks cover only reads made before parsing.
            userId = data.optString(_USER_ID, "");
            nickName = data.optString(_NICK_NAME, "");
            token = data.optString(_TOKEN, "");
            userName = data.optString(_USER_NAME, "");
            userType = data.optString(_USER_TYPE, "");
            bindMail = data.optString(_BIND_MAIL, "");
            bindPhone = data.optString(_BIND_PHONE, "");
            bindUid = data.optString(_BIND_UID, "");
            bindGiftCert = data.optString(_BIND_GIFT_CERT, "");
            registerTime = data.optString(_REGISTER_TIME, "");
            openSign = data.optString(_OPEN_SIGN, "");
            accountState = data.optString(_ACCOUNT_STATE, "");
            guestToken = data.optString(_GUEST_TOKEN, "");
        }

        /** Guest open id carried Base64-encoded in guest_token; "" when absent. */
        public String getAppOpenId() {
            // Checked first so that a missing guest_token returns "" without trying to decode.
            if (TextUtils.isEmpty(guestToken)) {
                return "";
            }
            try {
                // Decoded bytes become a String in the platform default charset. Any decode
                // failure is caught and falls through to "".
                return new String(Base64.decode(guestToken));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        public String getUserId() {
            return userId == null ? "" : userId;
        }

        public String getNickName() {
            return nickName == null ? "" : nickName;
        }

        public String getToken() {
            return token == null ? "" : token;
        }

        public String getUserName() {
            return userName == null ? "" : userName;
        }

        public int getUserType() {
            try {
                // Example: "4" gives 4. "" or a non-numeric value throws, is logged, and gives 0,
                // as does a null userType read before parsing.
                return Integer.parseInt(userType);
            } catch (Exception e) {
                BlackLog.showLogE("userType -> " + userType + " Exception:" + e.toString());
            }
            return 0;
        }

        public String getBindMail() {
            return bindMail == null ? "" : bindMail;
        }

        public String getBindPhone() {
            return bindPhone == null ? "" : bindPhone;
        }

        public String getBindUid() {
            return bindUid == null ? "" : bindUid;
        }

        public String getBindGiftCert() {
            return bindGiftCert == null ? "" : bindGiftCert;
        }

        public String getRegisterTime() {
            return registerTime == null ? "" : registerTime;
        }

        public String getOpenSign() {
            return openSign == null ? "" : openSign;
        }

        public String getAccountState() {
            return accountState == null ? "" : accountState;
        }
    }
}
