package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.text.TextUtils;

import com.welnemex.sdk.component.TakeOverClient;
import com.welnemex.sdk.core.component.present.UserPresent;
import com.welnemex.sdk.core.data.entity.TakeOverEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Account take-over: a guest gets a take-over ("citation") account or a linked third-party
 * account, and another device imports the guest through it.
 */
public class TakeOverControl {
    private static TakeOverClient takeOverClient;
    /** Twitter's connection to the guest, as the last state, connect or disconnect answer gave it. */
    private static boolean twitterConnected;

    public static boolean isTwitterConnected() {
        return twitterConnected;
    }

    public static void setTwitterConnected(boolean connected) {
        twitterConnected = connected;
    }

    public static TakeOverClient getTakeOverClient(Activity act) {
        if (takeOverClient == null) {
            takeOverClient = new TakeOverClient();
        }
        return takeOverClient;
    }

    /**
     * The take-over centre of the logged-in guest: shows its take-over account when it has one,
     * otherwise the page that creates one; both show whether Twitter is connected.
     */
    public static void userTakeoverCenterPopUp(final Activity act, final ISDK.Callback<String> callback) {
        if (act == null || act.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(SdkUserInfo.getInstance().getUserToken())) {
            if (callback != null) {
                callback.onError(new ErrorInfo(-1, "not logged in"));
            }
            return;
        }
        RequestControl.getInstance().doPostAndLoadingView(act, new TakeOverEntity.TakeOverConnectionStateRequest(act),
                new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        TakeOverEntity.TakeOverConnectionStateResponse response =
                                new TakeOverEntity.TakeOverConnectionStateResponse(result);
                        if (!response.isSuccess()) {
                            if (callback != null) {
                                callback.onError(new ErrorInfo(response.getState(), response.getErrorMsg()));
                            }
                            return;
                        }
                        twitterConnected = response.isConnectTwitter();
                        LoginDialog dialog = LoginDialog.create(act);
                        if (TextUtils.isEmpty(response.getTakeOverUserName())) {
                            dialog.handleAction("register", "", callback);
                        } else {
                            dialog.handleAction("show", response.getTakeOverUserName(), callback);
                        }
                        dialog.show();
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
     * Imports a guest on this device: "account" opens the take-over account page, a third-party
     * type signs in with its SDK and imports the guest linked to that account. On success the
     * imported guest is the logged-in user and the callback gets its token.
     */
    public static void importTakeOver(final Activity act, final String loginType, final ISDK.Callback<String> callback) {
        if (act == null || act.isFinishing()) {
            return;
        }
        if ("account".equals(loginType) || TextUtils.isEmpty(loginType)) {
            LoginDialog dialog = LoginDialog.create(act);
            dialog.handleAction("import", "", callback);
            dialog.show();
            return;
        }
        UserPresent.signIn(act, loginType, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String account) {
                UserPresent.SignInAccount signIn = UserPresent.SignInAccount.parse(loginType, account);
                TakeOverEntity.TakeOverOuterImportRequest request =
                        new TakeOverEntity.TakeOverOuterImportRequest(act, signIn.loginType, signIn.token);
                RequestControl.getInstance().doPostAndLoadingView(act, request, new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        TakeOverEntity.TakeOverAccountImportUserResponse response =
                                new TakeOverEntity.TakeOverAccountImportUserResponse(result);
                        if (response.isSuccess() && !TextUtils.isEmpty(response.getToken())) {
                            onImportSuccess(act, response, loginType);
                            if (callback != null) {
                                callback.onSuccess(response.getToken());
                            }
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
                });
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
     * The imported guest becomes the user of this install: its open id is stored for the next
     * guest login and the account for the next auto-login.
     */
    public static void onImportSuccess(Activity act, TakeOverEntity.TakeOverAccountImportUserResponse response, String loginType) {
        GuestUidControl.saveAppOpenId(act, response.getAppOpenId());
        LoginControl.storeAccount(act, response.getUserId(), response.getToken(), response.getUserType(),
                response.getNickName(), loginType);
        SdkUserInfo.getInstance().setBindMail(response.getBindmail());
    }
}
