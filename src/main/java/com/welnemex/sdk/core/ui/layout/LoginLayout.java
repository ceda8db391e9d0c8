/*
 * Binds the five entries of the manual login page and routes each click to a single LoginDialog
 * method, keeping no state of its own. The page sends no requests, so the presenter, loading and
 * result hooks are all empty, and whatever the chosen page does next is up to LoginDialog.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Manual login page. Each entry hands over to the matching LoginDialog page: guest, account,
 * third-party, privacy terms and feedback.
 */
public class LoginLayout extends BaseLayout {
    private final LoginDialog dialog;

    private Button guestButton;
    private Button accountButton;
    private Button thirdPartyButton;
    private TextView privacyText;
    private TextView feedbackText;

    public LoginLayout(LoginDialog dialog, Activity curAct) {
        super(curAct);
        this.dialog = dialog;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // The page replaces the dialog's content, so the lookups below find only this layout's
        // views.
        dialog.setContentView(R.layout.vsdk_layout_login);
        guestButton = dialog.findViewById(R.id.layout_login_guest_btn);
        accountButton = dialog.findViewById(R.id.layout_login_account_btn);
        thirdPartyButton = dialog.findViewById(R.id.layout_login_third_party_btn);
        privacyText = dialog.findViewById(R.id.layout_login_privacy_tv);
        feedbackText = dialog.findViewById(R.id.layout_login_feedback_tv);

        // The three buttons get touch listeners as well as click listeners, while the two text
        // links get click listeners only.
        guestButton.setOnClickListener(this);
        guestButton.setOnTouchListener(this);
        accountButton.setOnClickListener(this);
        accountButton.setOnTouchListener(this);
        thirdPartyButton.setOnClickListener(this);
        thirdPartyButton.setOnTouchListener(this);
        privacyText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so a click from any other view falls through and does
        // nothing.
        if (v == guestButton) {
            // The guest entry calls showDefaultLogin, not showGuestLayout as QuickLoginLayout
            // does.
            dialog.showDefaultLogin();
        } else if (v == accountButton) {
            dialog.showAccountLogin();
        } else if (v == thirdPartyButton) {
            dialog.showThirdPartyLogin();
        } else if (v == privacyText) {
            dialog.showPrivacyLayout();
        } else if (v == feedbackText) {
            dialog.showFeedbackLayout();
        }
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    /**
     * Left empty because this page never starts a request.
     */
    @Override
    public void onPresentSuccess(int what, BaseEntity.Response response) {

    }

    @Override
    public void onPresentError(int what, ErrorInfo info) {

    }
}
