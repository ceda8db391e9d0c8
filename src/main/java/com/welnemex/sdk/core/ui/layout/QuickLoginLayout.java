/*
 * Routes the four views of the quick-login page to LoginDialog and keeps no state. Close reports
 * the cancel before dismissing. Guest opens the guest page with isFromSwitch false, account opens
 * the account login, and the more link opens the full login page. No request starts here.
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
 * Quick-login chooser: play as guest or log in with an account at once, or open the full login
 * page. Close cancels the login.
 */
public class QuickLoginLayout extends BaseLayout {
    private final LoginDialog dialog;

    private TextView closeText;
    private Button guestButton;
    private Button accountButton;
    private TextView moreText;

    public QuickLoginLayout(LoginDialog dialog, Activity curAct) {
        super(curAct);
        this.dialog = dialog;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_quick_login);
        closeText = dialog.findViewById(R.id.layout_quick_login_close_tv);
        guestButton = dialog.findViewById(R.id.layout_quick_login_guest_btn);
        accountButton = dialog.findViewById(R.id.layout_quick_login_account_btn);
        moreText = dialog.findViewById(R.id.layout_quick_login_more_tv);

        closeText.setOnClickListener(this);
        guestButton.setOnClickListener(this);
        guestButton.setOnTouchListener(this);
        accountButton.setOnClickListener(this);
        accountButton.setOnTouchListener(this);
        moreText.setOnClickListener(this);
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so a click from any other view does nothing.
        if (v == closeText) {
            // notifyCancel runs before dismiss, the same order GuestLayout uses when it leaves
            // from a switch.
            dialog.notifyCancel();
            dialog.dismiss();
        } else if (v == guestButton) {
            // false marks the default flow, so GuestLayout's back returns to the login page
            // instead of cancelling.
            dialog.showGuestLayout(false);
        } else if (v == accountButton) {
            dialog.showAccountLogin();
        } else if (v == moreText) {
            dialog.showLoginLayout();
        }
    }

    /**
     * No request starts on this page, so the loading and presenter hooks stay empty.
     */
    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int what, BaseEntity.Response response) {

    }

    @Override
    public void onPresentError(int what, ErrorInfo info) {

    }
}
