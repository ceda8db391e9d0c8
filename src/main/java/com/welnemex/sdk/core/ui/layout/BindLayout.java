/*
 * Shows the guest bind chooser and starts a Facebook, Google or Naver bind through UserPresent
 * with the current user token, or opens the phone bind page. refresh sets the bind state text and
 * shows each social button only when its AppLaunchConfig.BindSwitch flag is on. A successful bind
 * updates the stored user type and gift certificate, records the login, detaches from the
 * presenter and closes the dialog with the new token. Close detaches and reports a cancel instead.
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
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Guest binding chooser: Facebook, Google and Naver rows by AppLaunchConfig.BindSwitch, plus a
 * phone bind. A bind ends the dialog with the bound account's token; close cancels.
 */
public class BindLayout extends BaseLayout {
    private final LoginDialog dialog;

    private TextView closeText;
    private TextView stateText;
    private Button facebookButton;
    private Button googleButton;
    private Button naverButton;
    private Button phoneButton;

    private UserPresent userPresent;

    public BindLayout(LoginDialog dialog, Activity curAct) {
        super(curAct);
        this.dialog = dialog;
    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and attached again on each call.
        if (userPresent == null) {
            userPresent = new UserPresent(mCtx, false);
        }
        userPresent.attachView(this);
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_bind);
        closeText = dialog.findViewById(R.id.layout_bind_close_tv);
        stateText = dialog.findViewById(R.id.layout_bind_state_tv);
        facebookButton = dialog.findViewById(R.id.layout_bind_facebook_btn);
        googleButton = dialog.findViewById(R.id.layout_bind_google_btn);
        naverButton = dialog.findViewById(R.id.layout_bind_naver_btn);
        phoneButton = dialog.findViewById(R.id.layout_bind_phone_btn);

        closeText.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        facebookButton.setOnTouchListener(this);
        googleButton.setOnClickListener(this);
        googleButton.setOnTouchListener(this);
        naverButton.setOnClickListener(this);
        naverButton.setOnTouchListener(this);
        phoneButton.setOnClickListener(this);
        phoneButton.setOnTouchListener(this);
        refresh();
    }

    /**
     * Re-reads the bind state of the current user and the enabled bind channels.
     */
    public void refresh() {
        // Returns early until initView has found the views, so calling refresh before the page is
        // built does nothing.
        if (stateText == null) {
            return;
        }
        SdkUserInfo userInfo = SdkUserInfo.getInstance();
        // The state text depends only on hasBindEitherWay: any bind shows the bound text, none
        // shows the guest text.
        stateText.setText(userInfo.hasBindEitherWay() ? R.string.vsdk_layout_bind_state_bound : R.string.vsdk_layout_bind_state_guest);
        // refresh never changes the phone button's visibility.
        facebookButton.setVisibility(AppLaunchConfig.BindSwitch.FACEBOOK ? View.VISIBLE : View.GONE);
        googleButton.setVisibility(AppLaunchConfig.BindSwitch.GOOGLE ? View.VISIBLE : View.GONE);
        naverButton.setVisibility(AppLaunchConfig.BindSwitch.NAVER ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    public void onClick(View v) {
        if (v == closeText) {
            // Closing detaches from the presenter first, then reports a cancel before dismissing,
            // the same order a successful bind uses with notifyResult.
            userPresent.detachView(this);
            dialog.notifyCancel();
            dialog.dismiss();
        } else if (v == facebookButton) {
            // Each social bind gets the game activity and the token of the account being bound,
            // read at click time.
            userPresent.doFacebookBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
        } else if (v == googleButton) {
            userPresent.doGoogleBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
        } else if (v == naverButton) {
            userPresent.doNaverBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
        } else if (v == phoneButton) {
            dialog.showBindAccount();
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        userPresent.cancelTask(1);
    }

    @Override
    public void onPresentSuccess(int what, BaseEntity.Response response) {
        // The reply's user type and bind gift certificate are written to SdkUserInfo before the
        // login is recorded through LoginControl.
        LoginUserEntity.LoginUserResponse resp = (LoginUserEntity.LoginUserResponse) response;
        SdkUserInfo.getInstance().setUserType(resp.getUserType());
        SdkUserInfo.getInstance().setBindGiftCert(resp.getBindGiftCert());
        LoginControl.onLoginSuccess(mCtx, resp, "", "");
        userPresent.detachView(this);
        // Type 1 hands the bound account's token itself to the caller.
        dialog.notifyResult(1, resp.getToken());
        dialog.dismiss();
    }

    @Override
    public void onPresentError(int what, ErrorInfo info) {
        // State -1001 shows the network error text, -1002 is only logged, and other states show
        // the server's message.
        if (-1001 == info.getState()) {
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (-1002 == info.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(mCtx, info.getMsg());
        }
    }
}
