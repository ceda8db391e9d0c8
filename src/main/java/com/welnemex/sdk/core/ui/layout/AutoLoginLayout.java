/*
 * Drives the two phases of the auto login page around one LoginDialog. With no response it shows a
 * waiting text and sends a guest or token login; with a response it shows a welcome and a
 * countdown that enters the game. A main-thread Handler runs the countdown, which onPause stops
 * and onResume restarts through resume. The flags requesting and destroyed are shared between the
 * request callback and the lifecycle methods, so a page that was left, or one with a request
 * already out, does not act twice.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.GuestUidControl;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Auto login. Without a response it logs in again with the stored guest id or token and hands
 * the answer to LoginDialog.handleLoginResponse, which builds this page again with the response.
 * With a response it greets the user and enters the game when a short countdown ends, unless the
 * user switches account (or, as a guest, goes to binding) first.
 */
public class AutoLoginLayout extends BaseLayout {
    /**
     * Number of one-second ticks before the game is entered on its own.
     */
    private static final int COUNTDOWN_SECONDS = 3;

    private final LoginDialog dialog;
    private final LoginUserEntity.LoginUserResponse response;
    private final boolean isGuest;

    private TextView welcomeText;
    private Button enterButton;
    private Button bindButton;
    private Button switchButton;

    /**
     * True from sending the auto login until its callback returns, so resume does not send a
     * second request.
     */
    private boolean requesting = false;
    /**
     * Set by onDestroy and cleared by initView; while set, resume and both result methods do
     * nothing.
     */
    private boolean destroyed = false;
    private int countdownSeconds = COUNTDOWN_SECONDS;
    private final Handler countdownHandler = new Handler(Looper.getMainLooper());
    /**
     * Each tick lowers the count, shows it and posts itself again; at 1 it enters the game
     * instead. Starting from 3, the label shows 3s, then 2s, then 1s, and the game is entered
     * about three seconds after the start.
     */
    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 1) {
                --countdownSeconds;
                showCountdown();
                countdownHandler.postDelayed(this, 1000);
            } else {
                enterGame();
            }
        }
    };

    public AutoLoginLayout(LoginDialog dialog, Activity curAct, LoginUserEntity.LoginUserResponse response, boolean isGuest) {
        super(curAct);
        this.dialog = dialog;
        this.response = response;
        this.isGuest = isGuest;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        destroyed = false;
        dialog.setContentView(R.layout.vsdk_layout_auto_login);
        welcomeText = dialog.findViewById(R.id.layout_auto_login_welcome_tv);
        enterButton = dialog.findViewById(R.id.layout_auto_login_enter_btn);
        bindButton = dialog.findViewById(R.id.layout_auto_login_bind_btn);
        switchButton = dialog.findViewById(R.id.layout_auto_login_switch_btn);

        enterButton.setOnClickListener(this);
        enterButton.setOnTouchListener(this);
        bindButton.setOnClickListener(this);
        bindButton.setOnTouchListener(this);
        switchButton.setOnClickListener(this);
        switchButton.setOnTouchListener(this);
        restoreState();
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {
        // The enter and bind buttons are hidden while waiting, since there is no account yet to
        // enter with or bind.
        if (response == null) {
            welcomeText.setText(R.string.vsdk_layout_auto_login_logging);
            enterButton.setVisibility(View.GONE);
            bindButton.setVisibility(View.GONE);
            autoLogin();
        } else {
            // The nickname is shown when set, otherwise the user id.
            String name = !TextUtils.isEmpty(response.getNickName()) ? response.getNickName() : response.getUserId();
            welcomeText.setText(String.format(mCtx.getString(R.string.vsdk_layout_auto_login_welcome), name));
            enterButton.setVisibility(View.VISIBLE);
            // Only a guest account gets the bind button.
            bindButton.setVisibility(isGuest ? View.VISIBLE : View.GONE);
            startCountdown();
        }
    }

    /**
     * Called when the dialog is shown again after onHide: the countdown starts over, or the
     * login request is sent again if none is running. A page that was already left stays idle.
     */
    public void resume() {
        if (destroyed) {
            return;
        }
        if (response == null) {
            if (!requesting) {
                autoLogin();
            }
        } else {
            startCountdown();
        }
    }

    private void startCountdown() {
        // Removing a pending tick first keeps two tick chains from running at once when the
        // countdown is started again.
        countdownHandler.removeCallbacks(countdownTick);
        // The count starts over from full, so pausing at 1s and resuming gives three more seconds.
        countdownSeconds = COUNTDOWN_SECONDS;
        showCountdown();
        countdownHandler.postDelayed(countdownTick, 1000);
    }

    private void stopCountdown() {
        countdownHandler.removeCallbacks(countdownTick);
        // Guarded so it may run before initView has set the button.
        if (enterButton != null) {
            enterButton.setText(R.string.vsdk_layout_auto_login_enter);
        }
    }

    private void showCountdown() {
        enterButton.setText(mCtx.getString(R.string.vsdk_layout_auto_login_enter) + "(" + countdownSeconds + "s)");
    }

    private void enterGame() {
        // Stopping first keeps a queued tick from calling enterGame a second time after the dialog
        // is dismissed.
        stopCountdown();
        dialog.notifyResult(LoginDialog.RESULT_SUCCESS, "");
        dialog.dismiss();
    }

    private void autoLogin() {
        BaseEntity.Request request;
        // A guest logs in again with the id from GuestUidControl; any other user logs in with the
        // stored user token.
        if (isGuest) {
            request = new LoginUserEntity.AppGuestLoginRequest(mCtx, GuestUidControl.getAppOpenId(mCtx));
        } else {
            request = new LoginUserEntity.TokenLoginRequest(mCtx, SdkUserInfo.getInstance().getUserToken());
        }
        requesting = true;
        // Sent without a loading view, so the waiting text is the only sign of progress.
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String raw) {
                requesting = false;
                LoginUserEntity.LoginUserResponse resp = new LoginUserEntity.LoginUserResponse(raw);
                // A reply the server marks as failed becomes an ErrorInfo with its own state and
                // message, and is handled like a transport error.
                if (resp.isSuccess()) {
                    onPresentSuccess(1, resp);
                } else {
                    onPresentError(1, new ErrorInfo(resp.getState(), resp.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                requesting = false;
                onPresentError(1, info);
            }

            @Override
            public void onCancel() {
                // A cancelled request shows nothing; it only clears the flag so a later resume may
                // send again.
                requesting = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == enterButton) {
            enterGame();
        } else if (v == bindButton) {
            stopCountdown();
            // The bind button is visible only when a response exists, so its token is available
            // here.
            dialog.showRegisterLayoutWithToken(response.getToken());
        } else if (v == switchButton) {
            stopCountdown();
            // The current login is logged out before the login page opens.
            LoginControl.logout(mGameAct);
            dialog.showLoginLayout();
        }
    }

    /**
     * No auto enter while the dialog is hidden behind something else.
     */
    @Override
    public void onPause() {
        super.onPause();
        countdownHandler.removeCallbacks(countdownTick);
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        countdownHandler.removeCallbacks(countdownTick);
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int what, BaseEntity.Response response) {
        // A page that was left while the request ran (switch account) ignores the answer.
        if (destroyed) {
            BlackLog.showLogD("autoLogin answer after the page was left");
            return;
        }
        LoginUserEntity.LoginUserResponse resp = (LoginUserEntity.LoginUserResponse) response;
        LoginControl.onLoginSuccess(mCtx, resp, "", "");
        dialog.handleLoginResponse(resp);
    }

    @Override
    public void onPresentError(int what, ErrorInfo info) {
        if (destroyed) {
            return;
        }
        // Unlike the other pages, state -1002 also gets a toast here, with whatever message it
        // carries.
        if (-1001 == info.getState()) {
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else {
            CustomLog.Toast(mCtx, info.getMsg());
        }
        // The stored login no longer works: the user logs in by hand.
        dialog.showLoginLayout();
    }
}
