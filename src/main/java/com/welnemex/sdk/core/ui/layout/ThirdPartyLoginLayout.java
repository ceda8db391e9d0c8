/*
 * Runs a two-step login from the login dialog: provider sign-in first, then a server login through
 * UserPresent. initPresenter attaches this layout to the presenter, so the server answer arrives
 * at onPresentSuccess or onPresentError. A button click stores the channel name in loginType;
 * onPresentSuccess later reads it to record the login before handing the response to the dialog.
 * Provider failures are routed into onPresentError, so they produce the same toasts as server
 * failures.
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
import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Third-party login buttons, one per login channel enabled in AppLaunchConfig. Each button signs
 * in with the provider, then at the server; the answer goes to LoginDialog.handleLoginResponse like
 * every other login of the dialog.
 */
public class ThirdPartyLoginLayout extends BaseLayout {
    private final LoginDialog dialog;
    private UserPresent userPresent;
    /**
     * Shared between thirdLogin, which sets it, and onPresentSuccess, which reads it; it stays ""
     * until a channel button is clicked.
     */
    private String loginType = "";

    private TextView backText;
    private Button facebookButton;
    private Button googleButton;
    private Button naverButton;

    public ThirdPartyLoginLayout(LoginDialog dialog, Activity curAct) {
        super(curAct);
        this.dialog = dialog;
    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and reused, so calling initPresenter again only
        // re-attaches this view.
        if (null == userPresent) {
            userPresent = new UserPresent(mCtx, true);
        }
        userPresent.attachView(this);
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_third_party_login);
        backText = dialog.findViewById(R.id.layout_third_party_login_back_tv);
        facebookButton = dialog.findViewById(R.id.layout_third_party_login_facebook_btn);
        googleButton = dialog.findViewById(R.id.layout_third_party_login_google_btn);
        naverButton = dialog.findViewById(R.id.layout_third_party_login_naver_btn);

        backText.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        facebookButton.setOnTouchListener(this);
        googleButton.setOnClickListener(this);
        googleButton.setOnTouchListener(this);
        naverButton.setOnClickListener(this);
        naverButton.setOnTouchListener(this);
        restoreState();
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {
        // The flags are read each time restoreState runs; a disabled channel's button is GONE, so
        // it takes no space in the layout.
        facebookButton.setVisibility(AppLaunchConfig.LoginChannel.FACEBOOK ? View.VISIBLE : View.GONE);
        googleButton.setVisibility(AppLaunchConfig.LoginChannel.GOOGLE ? View.VISIBLE : View.GONE);
        naverButton.setVisibility(AppLaunchConfig.LoginChannel.NAVER ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == backText) {
            // Goes back to the dialog's main login page without starting any login.
            dialog.showLoginLayout();
        } else if (v == facebookButton) {
            thirdLogin("facebook");
        } else if (v == googleButton) {
            thirdLogin("google");
        } else if (v == naverButton) {
            thirdLogin("naver");
        }
    }

    /**
     * The same type string is passed to the provider sign-in and to SignInAccount.parse, which
     * turns the provider's result into the login type, token and openId for the server request.
     */
    private void thirdLogin(final String type) {
        BlackLog.showLogD("thirdLogin -> " + type);
        loginType = type;
        UserPresent.signIn(mGameAct, type, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String account) {
                UserPresent.SignInAccount signIn = UserPresent.SignInAccount.parse(type, account);
                userPresent.doLogin(new LoginUserEntity.ThirdLoginRequest(mCtx, signIn.loginType, signIn.token, signIn.openId));
            }

            @Override
            public void onError(ErrorInfo info) {
                // onPresentError ignores what, so the 1 passed here does not change the toast
                // shown.
                onPresentError(1, info);
            }

            @Override
            public void onCancel() {
                // A provider cancel shows nothing and sends no request; the user stays on this
                // page.
                BlackLog.showLogD("thirdLogin cancel -> " + type);
            }
        });
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Cancelling the loading dialog cancels the pending server login task.
        userPresent.cancelTask(UserPresent.TASK_LOGIN);
    }

    @Override
    public void onPresentSuccess(int what, BaseEntity.Response response) {
        // doLogin is the only request this layout issues, so every success response is treated as
        // a LoginUserResponse.
        LoginUserEntity.LoginUserResponse resp = (LoginUserEntity.LoginUserResponse) response;
        LoginControl.onLoginSuccess(mCtx, resp, loginType, "");
        dialog.handleLoginResponse(resp);
    }

    @Override
    public void onPresentError(int what, ErrorInfo info) {
        // A null info, or state -1002, shows nothing. State -1001 shows the network-error string.
        // Any other state shows the message from info, for example a server error text.
        if (info == null || -1002 == info.getState()) {
            return;
        }
        if (-1001 == info.getState()) {
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else {
            CustomLog.Toast(mCtx, info.getMsg());
        }
    }
}
