/*
 * Runs the account tasks for the login and bind pages. doLogin posts a request straight away.
 * doBinding first signs in through the third-party SDK named by the login type, parses the account
 * it returns and posts a bind request carrying the guest token. Every server answer becomes a
 * LoginUserResponse, and deliverSuccess or deliverError passes it to the attached view and hides
 * the loading view. Cancellation is kept per task id in cancelledTasks: the view hears of a cancel
 * at once, and the answer that follows is swallowed.
 */
package com.welnemex.sdk.core.component.present;

import android.app.Activity;
import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.thirdparty.amazon.AmazonApi;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookApi;
import com.welnemex.sdk.core.thirdparty.google.GoogleApi;
import com.welnemex.sdk.core.thirdparty.naver.NaverApi;
import com.welnemex.sdk.core.thirdparty.twitter.TwitterApi;
import com.welnemex.sdk.core.thirdparty.wechat.WechatApi;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Account presenter of the login and bind pages: posts a login, or signs in with a third-party SDK
 * and binds that account to the current guest. Results reach the attached layout as onPresentSuccess(task,
 * LoginUserResponse) or onPresentError(task, ErrorInfo); -1002 means the task was cancelled.
 */
public class UserPresent {
    private static final String TAG = "UserPresent";
    /**
     * Task ids are also the requestId the view receives. Cancellation is keyed by them, so only
     * one binding and one login are told apart.
     */
    public static final int TASK_BINDING = 1;
    public static final int TASK_LOGIN = 2;

    private final Context mCtx;
    /**
     * Fixed at construction; when false, the presenter never shows the loading view, though it
     * still dismisses it on delivery.
     */
    private final boolean showLoading;
    private BaseLayout mView;
    /**
     * Ids whose next answer must be dropped. A mark goes away when the next task with that id
     * starts or when one answer for that id arrives.
     */
    private final Set<Integer> cancelledTasks = new HashSet<>();

    /**
     * @param showLoading show the layout's loading view while a task runs
     */
    public UserPresent(Context context, boolean showLoading) {
        this.mCtx = context;
        this.showLoading = showLoading;
    }

    public void attachView(BaseLayout view) {
        mView = view;
    }

    public void detachView(BaseLayout view) {
        // Clears the view only if it is the one attached, so a late detach from an old layout
        // leaves a newer one in place.
        if (mView == view) {
            mView = null;
        }
    }

    public void doFacebookBinding(Activity act, String userToken) {
        // The token given here is sent as the guest token of the bind request.
        doBinding(act, "facebook", userToken);
    }

    public void doGoogleBinding(Activity act, String userToken) {
        doBinding(act, "google", userToken);
    }

    public void doNaverBinding(Activity act, String userToken) {
        doBinding(act, "naver", userToken);
    }

    /**
     * Drops the task's answer and reports it to the view as cancelled.
     */
    public void cancelTask(int taskId) {
        // The view is told at once, and the answer that comes later is swallowed. Example: doLogin
        // then cancelTask(2): the set holds 2 and the view gets the cancel error; when the server
        // answers, deliverSuccess removes 2 and returns.
        cancelledTasks.add(taskId);
        if (mView != null) {
            mView.dismissLoading();
            mView.onPresentError(taskId, SdkError.ERR_TASK_CANCEL);
        }
    }

    private void doBinding(final Activity act, final String loginType, final String guestToken) {
        final int taskId = TASK_BINDING;
        // Clears a mark left by an earlier cancel so that this run's answer is delivered.
        cancelledTasks.remove(taskId);
        if (showLoading && mView != null) {
            mView.showLoading();
        }
        signIn(act, loginType, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String account) {
                // Only checks the mark: a cancelled binding stops here without posting, and the
                // mark stays until the next binding clears it.
                if (cancelledTasks.contains(taskId)) {
                    return;
                }
                SignInAccount signIn = SignInAccount.parse(loginType, account);
                // The argument order is login type, token, open id, then the guest token.
                post(taskId, new LoginUserEntity.ThirdBindGuestRequest(mCtx,
                        signIn.loginType, signIn.token, signIn.openId, guestToken));
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                deliverError(taskId, errorInfo);
            }

            @Override
            public void onCancel() {
                // A sign-in the user backs out of reaches the view as a cancelled task.
                deliverError(taskId, SdkError.ERR_TASK_CANCEL);
            }
        });
    }

    /**
     * Posts a login or register request; its LoginUserResponse reaches the view as a binding's does.
     */
    public void doLogin(BaseEntity.Request request) {
        cancelledTasks.remove(TASK_LOGIN);
        if (showLoading && mView != null) {
            mView.showLoading();
        }
        post(TASK_LOGIN, request);
    }

    /**
     * A reply the server marks as failed becomes an ErrorInfo built from the server's own state
     * and message.
     */
    private void post(final int taskId, BaseEntity.Request request) {
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                LoginUserEntity.LoginUserResponse response = new LoginUserEntity.LoginUserResponse(result);
                if (response.isSuccess()) {
                    deliverSuccess(taskId, response);
                } else {
                    deliverError(taskId, new ErrorInfo(response.getState(), response.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                deliverError(taskId, errorInfo);
            }

            @Override
            public void onCancel() {
                deliverError(taskId, SdkError.ERR_TASK_CANCEL);
            }
        });
    }

    private void deliverSuccess(int taskId, LoginUserEntity.LoginUserResponse response) {
        // remove returns true only if the task was marked, so each cancel swallows exactly one
        // answer. A detached view also drops the answer.
        if (cancelledTasks.remove(taskId) || mView == null) {
            return;
        }
        mView.dismissLoading();
        mView.onPresentSuccess(taskId, response);
    }

    private void deliverError(int taskId, ErrorInfo errorInfo) {
        if (cancelledTasks.remove(taskId) || mView == null) {
            return;
        }
        BlackLog.showLogE(TAG, "task " + taskId + " failed: " + errorInfo);
        mView.dismissLoading();
        mView.onPresentError(taskId, errorInfo);
    }

    /**
     * Signs in with the third-party SDK of loginType. onSuccess gets the SDK's account JSON
     * (user_type, login_type, open_id, token, name).
     */
    public static void signIn(Activity act, String loginType, ISDK.Callback<String> callback) {
        // Picks the vendor wrapper by the exact lower-case name.
        switch (loginType) {
            case "facebook":
                FacebookApi.getInstance().login(act, callback);
                break;
            case "google":
                GoogleApi.getInstance().login(act, callback);
                break;
            case "naver":
                NaverApi.getInstance().login(act, callback);
                break;
            case "twitter":
                TwitterApi.getInstance().login(act, callback);
                break;
            case "amazon":
                AmazonApi.getInstance().login(act, callback);
                break;
            case "wechat":
                WechatApi.getInstance().login(act, callback);
                break;
            default:
                // An unknown type is reported at once, on the calling thread, with state -1.
                callback.onError(new ErrorInfo(-1, "unsupported login type: " + loginType));
                break;
        }
    }

    /** A third-party account as the sign-in handed it back. */
    public static class SignInAccount {
        public String loginType;
        public String openId;
        public String token;
        public String name;

        /**
         * Example: a JSON reply with open_id "42" and token "t" but no login_type keeps the
         * argument's type and gives openId "42", token "t" and an empty name. A reply that is not
         * JSON, such as "abc", becomes token "abc" with empty openId and name.
         */
        public static SignInAccount parse(String loginType, String account) {
            SignInAccount result = new SignInAccount();
            result.loginType = loginType;
            result.openId = "";
            // The raw reply is used as the token until a JSON parse replaces it.
            result.token = account == null ? "" : account;
            result.name = "";
            try {
                JSONObject json = new JSONObject(account);
                // optString keeps the given default for any key that is absent, so only the keys
                // present override the plain-token values.
                result.loginType = json.optString("login_type", loginType);
                result.openId = json.optString("open_id", "");
                result.token = json.optString("token", "");
                result.name = json.optString("name", "");
            } catch (Exception e) {
                // a plain token
            }
            return result;
        }
    }
}
