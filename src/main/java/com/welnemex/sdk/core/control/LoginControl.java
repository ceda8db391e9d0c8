package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.component.present.UserPresent;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookApi;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.core.ui.dialog.SwitchAccountDialog;
import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Login entry points. The dialog flows open LoginDialog or SwitchAccountDialog; the typed flows
 * log in directly. Every successful login goes through onLoginSuccess, which fills SdkUserInfo and
 * stores the account for the next auto-login.
 */
public class LoginControl {
    private static final String TAG = "LoginControl";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_LOGIN_TYPE = "login_type";

    private static SharedPreferences getAccountSp(Context context) {
        String name = IConfig.getSdkAccountInfoFileName();
        if (TextUtils.isEmpty(name)) {
            name = "vsdk_account_info";
        }
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The login dialog: auto-login when an account is stored, else the login page. */
    public static void login(Activity act, ISDK.Callback<String> callback) {
        if (act == null || act.isFinishing()) {
            return;
        }
        LoginDialog.create(act).applyCallback(callback).show();
    }

    /**
     * Logs in with the given type without the login page: a third-party type signs in with its
     * SDK, "account" opens the account page, "guest" and anything else log in as the app guest.
     */
    public static void login(final Activity act, final String loginType, final ISDK.Callback<String> callback) {
        if (act == null) {
            return;
        }
        switch (loginType == null ? "" : loginType) {
            case "facebook":
            case "google":
            case "twitter":
            case "naver":
            case "amazon":
            case "wechat":
                thirdLogin(act, loginType, callback);
                break;
            case "account":
                // Import mode skips the auto-login, so the account page stays.
                LoginDialog dialog = LoginDialog.create(act).withImportCallback(callback);
                dialog.showAccountLogin();
                dialog.show();
                break;
            case "guest":
            default:
                appGuestLogin(act, callback);
                break;
        }
    }

    private static void thirdLogin(final Activity act, final String loginType, final ISDK.Callback<String> callback) {
        UserPresent.signIn(act, loginType, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String account) {
                final UserPresent.SignInAccount signIn = UserPresent.SignInAccount.parse(loginType, account);
                LoginUserEntity.ThirdLoginRequest request = new LoginUserEntity.ThirdLoginRequest(act,
                        signIn.loginType, signIn.token, signIn.openId);
                RequestControl.getInstance().doPost(request, new LoginResultCallback(act, loginType, signIn.token, callback));
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Guest login with this install's guest open id, without UI. The guest records read by the
     * login dialog are written, with this API's URL as the origin of the id.
     */
    public static void appGuestLogin(final Activity act, final ISDK.Callback<String> callback) {
        if (act == null) {
            return;
        }
        LoginUserEntity.AppGuestLoginRequest request = new LoginUserEntity.AppGuestLoginRequest(act,
                GuestUidControl.getAppOpenId(act));
        RequestControl.getInstance().doPost(request, new LoginResultCallback(act, "guest", "", callback) {
            @Override
            void onLogin(LoginUserEntity.LoginUserResponse response) {
                SharedPreferencesControl.putString(act, "GuestUserId", response.getUserId());
                SharedPreferencesControl.putString(act, "GuestApiUrl", ApiUrls.getAppGuestUrl());
            }
        });
    }

    /**
     * A named type logs in directly; otherwise the quick-login page of the login dialog opens
     * (showUi) or the app guest logs in.
     */
    public static void quickLogin(Activity act, String loginType, ISDK.Callback<String> callback, boolean showUi) {
        if (act == null) {
            return;
        }
        switch (loginType == null ? "" : loginType) {
            case "facebook":
            case "google":
            case "twitter":
            case "naver":
            case "amazon":
            case "wechat":
            case "account":
                login(act, loginType, callback);
                break;
            default:
                if (showUi) {
                    LoginDialog dialog = LoginDialog.create(act).withImportCallback(callback);
                    dialog.showQuickLogin();
                    dialog.show();
                } else {
                    appGuestLogin(act, callback);
                }
                break;
        }
    }

    public static void switchAccount(Activity act, ISDK.SwitchAccountCallback callback) {
        if (act == null || act.isFinishing()) {
            return;
        }
        SwitchAccountDialog.create(act).showWithCallback(callback).show();
    }

    /** The guest binding page; the callback gets the result of the binding. */
    public static void guestBindingPopUp(Activity act, ISDK.Callback<String> callback) {
        if (act == null || act.isFinishing()) {
            return;
        }
        LoginDialog.create(act).showWithCallback(callback).show();
    }

    /** The account page in switch mode: bind the guest, or switch (exit) through the callback. */
    public static void guestAccountBindingPopUp(Activity act, ISDK.SwitchAccountCallback callback) {
        if (act == null || act.isFinishing()) {
            return;
        }
        LoginDialog.create(act).withSwitchCallback(callback).show();
    }

    /**
     * True when an account of this type is stored; SdkUserInfo is then filled from it.
     */
    public static boolean isAutoLogin(Activity act, int userType) {
        if (act == null) {
            return false;
        }
        SharedPreferences sp = getAccountSp(act);
        return sp.getInt(KEY_USER_TYPE, 0) == userType && restoreAccount(sp);
    }

    /** True when any account with a token is stored; SdkUserInfo is then filled from it. */
    public static boolean isAutoLogin(Activity act) {
        if (act == null) {
            return false;
        }
        return restoreAccount(getAccountSp(act));
    }

    private static boolean restoreAccount(SharedPreferences sp) {
        String token = sp.getString(KEY_USER_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        SdkUserInfo user = SdkUserInfo.getInstance();
        user.setUserId(sp.getString(KEY_USER_ID, ""));
        user.setUserToken(token);
        user.setUserType(sp.getInt(KEY_USER_TYPE, 0));
        user.setNickName(sp.getString(KEY_NICK_NAME, ""));
        return true;
    }

    /** Ends the session: user data, float-ball data and the stored token are cleared. */
    public static void logout(Activity act) {
        if (SdkUserInfo.getInstance().getUserType() == 2) {
            FacebookApi.getInstance().logout();
        }
        SdkUserInfo.getInstance().clearUserInfo();
        FloatBallInfo.getInstance().clearFloatBallInfo();
        if (act != null) {
            clearStoredAccount(act);
        }
        BlackLog.showLogI(TAG, "logout");
    }

    public static void clearStoredAccount(Context context) {
        getAccountSp(context).edit().clear().apply();
    }

    /**
     * Fills SdkUserInfo from the login answer and stores the account for the next auto-login.
     * loginType and openToken name the third-party login used, "" when none.
     */
    public static void onLoginSuccess(Context context, LoginUserEntity.LoginUserResponse response, String loginType, String openToken) {
        if (response == null) {
            return;
        }
        storeAccount(context, response.getUserId(), response.getToken(), response.getUserType(),
                response.getNickName(), loginType);
        SdkUserInfo user = SdkUserInfo.getInstance();
        user.setBindMail(response.getBindMail());
        user.setBindPhone(response.getBindPhone());
        user.setBindUid(response.getBindUid());
        user.setBindGiftCert(response.getBindGiftCert());
        user.setRegisterTime(response.getRegisterTime());
        user.setOpenSign(response.getOpenSign());
        user.setAccountState(response.getAccountState());
        if (response.getUserType() == 4) {
            GuestUidControl.saveAppOpenId(context, response.getAppOpenId());
        }
        BlackLog.showLogI(TAG, "onLoginSuccess userId = " + response.getUserId() + " type = " + response.getUserType()
                + (TextUtils.isEmpty(loginType) ? "" : " via " + loginType));
    }

    /**
     * Sets the logged-in user in SdkUserInfo and stores it for the next auto-login.
     */
    public static void storeAccount(Context context, String userId, String token, int userType, String nickName, String loginType) {
        SdkUserInfo user = SdkUserInfo.getInstance();
        user.setUserId(userId);
        user.setUserToken(token);
        user.setUserType(userType);
        user.setNickName(nickName);
        if (context != null) {
            getAccountSp(context).edit()
                    .putString(KEY_USER_ID, userId)
                    .putString(KEY_USER_TOKEN, token)
                    .putInt(KEY_USER_TYPE, userType)
                    .putString(KEY_NICK_NAME, nickName)
                    .putString(KEY_LOGIN_TYPE, loginType == null ? "" : loginType)
                    .apply();
        }
    }

    /**
     * Reads a login answer: success fills the user and reports the user token, anything else is an
     * error with the server's state and message.
     */
    private static class LoginResultCallback implements ISDK.Callback<String> {
        private final Activity context;
        private final String loginType;
        private final String openToken;
        private final ISDK.Callback<String> callback;

        LoginResultCallback(Activity context, String loginType, String openToken, ISDK.Callback<String> callback) {
            this.context = context;
            this.loginType = loginType;
            this.openToken = openToken;
            this.callback = callback;
        }

        void onLogin(LoginUserEntity.LoginUserResponse response) {
        }

        @Override
        public void onSuccess(String result) {
            LoginUserEntity.LoginUserResponse response = new LoginUserEntity.LoginUserResponse(result);
            if (response.isSuccess() && !TextUtils.isEmpty(response.getToken())) {
                onLoginSuccess(context, response, loginType, openToken);
                onLogin(response);
                if (callback != null) {
                    callback.onSuccess(response.getToken());
                }
                FloatBallControl.afterLogin();
                BulletinControl.getBulletinConfigInfo(context);
                FloatBallControl.initIntegralInfo(context);
            } else if (callback != null) {
                callback.onError(new ErrorInfo(response.getState(), response.getErrorMsg()));
            }
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            if (callback != null) {
                callback.onError(errorInfo);
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }
}
