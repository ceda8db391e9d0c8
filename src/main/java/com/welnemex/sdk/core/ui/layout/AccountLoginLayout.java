/*
 * Collects an account and password and sends them as a login or a register request through a
 * UserPresent, which answers this page through onPresentSuccess or onPresentError. The back text
 * returns to the main login page. The login and register buttons share submit, which differs only
 * in the request type it builds. A success is recorded through LoginControl before the response
 * goes to the dialog, and cancelling the loading dialog cancels the running login task.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.present.UserPresent;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Account (e-mail) and password page. Login and register post the same two fields; a success is
 * handed to LoginDialog.handleLoginResponse like every other login.
 */
public class AccountLoginLayout extends BaseLayout {
    private final LoginDialog dialog;
    private UserPresent userPresent;

    private TextView backText;
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private Button registerButton;

    public AccountLoginLayout(LoginDialog dialog, Activity curAct) {
        super(curAct);
        this.dialog = dialog;
    }

    @Override
    protected void initPresenter() {
        // The presenter is built once per page object and reused; each call attaches this page to
        // it again.
        if (null == userPresent) {
            userPresent = new UserPresent(mCtx, true);
        }
        userPresent.attachView(this);
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_account_login);
        backText = dialog.findViewById(R.id.layout_account_login_back_tv);
        accountEdit = dialog.findViewById(R.id.layout_account_login_account_eiv);
        passwordEdit = dialog.findViewById(R.id.layout_account_login_password_eiv);
        loginButton = dialog.findViewById(R.id.layout_account_login_login_btn);
        registerButton = dialog.findViewById(R.id.layout_account_login_register_btn);

        backText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginButton.setOnTouchListener(this);
        registerButton.setOnClickListener(this);
        registerButton.setOnTouchListener(this);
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
            dialog.showLoginLayout();
        } else if (v == loginButton) {
            submit(false);
        } else if (v == registerButton) {
            submit(true);
        }
    }

    private void submit(boolean register) {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // An empty field stops here with a toast and nothing is sent. An account of only spaces
        // counts as empty after the trim, but a password of only spaces does not.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            CustomLog.Toast(mCtx, R.string.vsdk_layout_input_empty);
            return;
        }
        BaseEntity.Request request = register
                ? new LoginUserEntity.RegisterRequest(mCtx, account, password)
                : new LoginUserEntity.AccountLoginRequest(mCtx, account, password);
        userPresent.doLogin(request);
    }

    @Override
    protected void onLoadingDialogCancel() {
        userPresent.cancelTask(UserPresent.TASK_LOGIN);
    }

    @Override
    public void onPresentSuccess(int what, BaseEntity.Response response) {
        // The cast relies on the presenter answering with a LoginUserResponse; a register success
        // gets the same handling as a login.
        LoginUserEntity.LoginUserResponse resp = (LoginUserEntity.LoginUserResponse) response;
        LoginControl.onLoginSuccess(mCtx, resp, "", "");
        dialog.handleLoginResponse(resp);
    }

    @Override
    public void onPresentError(int what, ErrorInfo info) {
        // State -1001 shows the fixed network error text and -1002 is only logged, with no toast;
        // every other state shows the server's message.
        if (-1001 == info.getState()) {
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (-1002 == info.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(mCtx, info.getMsg());
        }
    }
}
