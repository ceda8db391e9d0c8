/*
 * Runs a guest login through UserPresent from the guest page and hands the result back to
 * LoginDialog. The request carries the app open id from GuestUidControl. On success LoginControl
 * records the login and then the dialog handles the response. On failure the error is toasted or
 * logged and the page stays open. Cancelling the loading dialog cancels the presenter's login
 * task.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.present.UserPresent;
import com.welnemex.sdk.core.control.GuestUidControl;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Guest notice and guest login. isFromSwitch picks the back target: the login page for the
 * default login, or the game (cancel) when the page was opened from an account switch.
 */
public class GuestLayout extends BaseLayout {
    private final LoginDialog dialog;
    private UserPresent userPresent;
    private final boolean isFromSwitch;

    private TextView backText;
    private Button startButton;

    public GuestLayout(LoginDialog dialog, Activity curAct, boolean isFromSwitch) {
        super(curAct);
        this.dialog = dialog;
        this.isFromSwitch = isFromSwitch;
    }

    @Override
    protected void initPresenter() {
        // The presenter is created only once and reused if initPresenter runs again, but this view
        // is attached to it on every call.
        if (null == userPresent) {
            userPresent = new UserPresent(mCtx, true);
        }
        userPresent.attachView(this);
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_guest);
        backText = dialog.findViewById(R.id.layout_guest_back_tv);
        startButton = dialog.findViewById(R.id.layout_guest_start_btn);

        backText.setOnClickListener(this);
        startButton.setOnClickListener(this);
        startButton.setOnTouchListener(this);
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    public void onClick(View v) {
        if (v == backText) {
            // From a switch, the game is told of the cancel before the dialog closes. Otherwise
            // the login page comes back.
            if (isFromSwitch) {
                dialog.notifyCancel();
                dialog.dismiss();
            } else {
                dialog.showLoginLayout();
            }
        } else if (v == startButton) {
            guestLogin();
        }
    }

    private void guestLogin() {
        // The open id is read at click time, so each tap builds a fresh request.
        LoginUserEntity.AppGuestLoginRequest request = new LoginUserEntity.AppGuestLoginRequest(mCtx, GuestUidControl.getAppOpenId(mCtx));
        userPresent.doLogin(request);
    }

    @Override
    protected void onLoadingDialogCancel() {
        userPresent.cancelTask(UserPresent.TASK_LOGIN);
    }

    @Override
    public void onPresentSuccess(int what, BaseEntity.Response response) {
        // The cast depends on UserPresent reporting a LoginUserResponse here. Any other type would
        // throw ClassCastException.
        LoginUserEntity.LoginUserResponse resp = (LoginUserEntity.LoginUserResponse) response;
        // LoginControl receives the response first, with empty strings as its two trailing
        // arguments, and only then does the dialog handle it.
        LoginControl.onLoginSuccess(mCtx, resp, "", "");
        dialog.handleLoginResponse(resp);
    }

    @Override
    public void onPresentError(int what, ErrorInfo info) {
        // State -1001 shows the network-error toast, -1002 is only logged, and any other state
        // toasts its message, e.g. the server's error text. The page stays open in every case.
        if (-1001 == info.getState()) {
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (-1002 == info.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(mCtx, info.getMsg());
        }
    }
}
