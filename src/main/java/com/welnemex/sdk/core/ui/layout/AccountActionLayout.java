/*
 * Drives one LoginDialog page whose mode, fixed by the constructor used, decides which fields show
 * and what confirm does. initView inflates into the dialog and ends with restoreState.
 * restoreState applies the mode's title, text and visibility, and it labels the Twitter button
 * from TakeOverControl's stored connection state. Requests go through RequestControl with a
 * loading view. Their answers are routed into onPresentSuccess or onPresentError with the mode as
 * the request id, so those two methods are the single place where outcomes become navigation,
 * callbacks and toasts.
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
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.control.TakeOverControl;
import com.welnemex.sdk.core.data.entity.TakeOverEntity;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Takeover ("citation") account page, in one of three modes:
 * register (a password makes a takeover account for the current guest, then its user name is
 * shown), show (displays a takeover user name) and import (user name and password bring an
 * account over; the imported user's token goes to the import callback). Register and show also
 * connect the guest to Twitter, or disconnect it, for a Twitter import.
 */
public class AccountActionLayout extends BaseLayout {
    /**
     * The mode values also serve as the request ids passed to onPresentSuccess and onPresentError.
     */
    private static final int MODE_REGISTER = 0;
    private static final int MODE_SHOW = 1;
    private static final int MODE_IMPORT = 2;

    private final LoginDialog dialog;
    private final int mode;
    /**
     * Set only in import mode; the other modes leave it null, so close and success skip it.
     */
    private ISDK.Callback<String> importCallback;
    /**
     * Never null: a null argument to the show constructor becomes an empty string before
     * formatting.
     */
    private String showData = "";

    private TextView closeText;
    private TextView titleText;
    private TextView contentText;
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button confirmButton;
    private Button twitterButton;

    public AccountActionLayout(LoginDialog dialog, Activity curAct) {
        super(curAct);
        this.dialog = dialog;
        this.mode = MODE_REGISTER;
    }

    public AccountActionLayout(LoginDialog dialog, Activity curAct, String data) {
        super(curAct);
        this.dialog = dialog;
        this.mode = MODE_SHOW;
        this.showData = data == null ? "" : data;
    }

    public AccountActionLayout(LoginDialog dialog, Activity curAct, ISDK.Callback<String> callback) {
        super(curAct);
        this.dialog = dialog;
        this.mode = MODE_IMPORT;
        this.importCallback = callback;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // The page draws into the LoginDialog's own content view, so every view is looked up on
        // the dialog.
        dialog.setContentView(R.layout.vsdk_layout_account_action);
        closeText = dialog.findViewById(R.id.layout_account_action_close_tv);
        titleText = dialog.findViewById(R.id.layout_account_action_title_tv);
        contentText = dialog.findViewById(R.id.layout_account_action_content_tv);
        accountEdit = dialog.findViewById(R.id.layout_account_action_account_eiv);
        passwordEdit = dialog.findViewById(R.id.layout_account_action_password_eiv);
        confirmButton = dialog.findViewById(R.id.layout_account_action_confirm_btn);
        twitterButton = dialog.findViewById(R.id.layout_account_action_twitter_btn);

        closeText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        confirmButton.setOnTouchListener(this);
        // Runs last, after every view is found, because it writes into those fields.
        restoreState();
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {
        // Show hides both inputs, import hides the Twitter button, and register hides only the
        // user name input, leaving the password.
        if (mode == MODE_SHOW) {
            titleText.setText(R.string.vsdk_layout_account_action_show_title);
            contentText.setText(String.format(mCtx.getString(R.string.vsdk_layout_account_action_show_content), showData));
            accountEdit.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.GONE);
        } else if (mode == MODE_IMPORT) {
            titleText.setText(R.string.vsdk_layout_account_action_import_title);
            contentText.setText(R.string.vsdk_layout_account_action_import_content);
            twitterButton.setVisibility(View.GONE);
        } else {
            titleText.setText(R.string.vsdk_layout_account_action_register_title);
            contentText.setText(R.string.vsdk_layout_account_action_register_content);
            accountEdit.setVisibility(View.GONE);
        }
        // Read on every call, so running this again after a connect or disconnect relabels the
        // button.
        twitterButton.setText(TakeOverControl.isTwitterConnected() ? R.string.vsdk_layout_account_action_twitter_disconnect
                : R.string.vsdk_layout_account_action_twitter_connect);
    }

    @Override
    public void onClick(View v) {
        if (v == closeText) {
            // In import mode, close tells the caller it was cancelled before the dialog closes.
            if (importCallback != null) {
                importCallback.onCancel();
            }
            dialog.dismiss();
        } else if (v == confirmButton) {
            // In show mode, confirm only closes; there is nothing to submit.
            if (mode == MODE_SHOW) {
                dialog.dismiss();
            } else if (mode == MODE_IMPORT) {
                importAccount();
            } else {
                registerAccount();
            }
        } else if (v == twitterButton) {
            connectTwitter();
        }
    }

    /** Not connected: signs in with Twitter and connects that account; connected: disconnects it. */
    private void connectTwitter() {
        // The locally stored flag, not a server query, picks the branch.
        if (TakeOverControl.isTwitterConnected()) {
            postTwitter(new TakeOverEntity.TakeOverOuterDisConnectRequest(mCtx, "twitter"));
            return;
        }
        UserPresent.signIn(mGameAct, "twitter", new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String account) {
                // The sign-in result is parsed into a login type and a token before the connect
                // request is built.
                UserPresent.SignInAccount signIn = UserPresent.SignInAccount.parse("twitter", account);
                postTwitter(new TakeOverEntity.TakeOverOuterConnectRequest(mCtx, signIn.loginType, signIn.token));
            }

            @Override
            public void onError(ErrorInfo info) {
                // Sign-in failures use the same toast handling as request errors.
                onPresentError(mode, info);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /** The connect and disconnect answers carry the new connection state. */
    private void postTwitter(BaseEntity.Request request) {
        RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String raw) {
                TakeOverEntity.TakeOverConnectionStateResponse resp = new TakeOverEntity.TakeOverConnectionStateResponse(raw);
                if (resp.isSuccess()) {
                    // After the stored flag is updated, restoreState refreshes the button label to
                    // match.
                    TakeOverControl.setTwitterConnected(resp.isConnectTwitter());
                    restoreState();
                } else {
                    // A refusal is wrapped as an ErrorInfo with the server state and message, so
                    // it gets a toast like any other error.
                    onPresentError(mode, new ErrorInfo(resp.getState(), resp.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                onPresentError(mode, info);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void registerAccount() {
        // Used as typed, without trimming; an empty password shows a toast and sends nothing.
        final String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            CustomLog.Toast(mCtx, R.string.vsdk_layout_input_empty);
            return;
        }
        TakeOverEntity.TakeOverAccountRegisterRequest request = new TakeOverEntity.TakeOverAccountRegisterRequest(mCtx, password);
        RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String raw) {
                TakeOverEntity.TakeOverAccountRegisterResponse resp = new TakeOverEntity.TakeOverAccountRegisterResponse(raw);
                // A success counts only if the response's password check against the typed one
                // passes. A success that fails the check becomes a mismatch error with the server
                // state, and a refusal carries the server message.
                if (resp.isSuccess() && resp.isEqualsOfPassword(password)) {
                    onPresentSuccess(MODE_REGISTER, resp);
                } else if (resp.isSuccess()) {
                    onPresentError(MODE_REGISTER, new ErrorInfo(resp.getState(), mCtx.getString(R.string.vsdk_layout_account_action_password_mismatch)));
                } else {
                    onPresentError(MODE_REGISTER, new ErrorInfo(resp.getState(), resp.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                onPresentError(MODE_REGISTER, info);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void importAccount() {
        String userName = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Both the trimmed user name and the untrimmed password must be non-empty before anything
        // is sent.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            CustomLog.Toast(mCtx, R.string.vsdk_layout_input_empty);
            return;
        }
        TakeOverEntity.TakeOverAccountImportRequest request = new TakeOverEntity.TakeOverAccountImportRequest(mCtx, userName, password);
        RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String raw) {
                TakeOverEntity.TakeOverAccountImportUserResponse resp = new TakeOverEntity.TakeOverAccountImportUserResponse(raw);
                // Success also needs a non-empty token, because that token is what the import
                // callback receives.
                if (resp.isSuccess() && !TextUtils.isEmpty(resp.getToken())) {
                    onPresentSuccess(MODE_IMPORT, resp);
                } else {
                    onPresentError(MODE_IMPORT, new ErrorInfo(resp.getState(), resp.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                onPresentError(MODE_IMPORT, info);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Empty: cancelling the loading view leaves the page as it is.
     */
    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int what, BaseEntity.Response response) {
        // A register success passes the new user name to the dialog's show action; every other id
        // is handled as an import.
        if (what == MODE_REGISTER) {
            String userName = ((TakeOverEntity.TakeOverAccountRegisterResponse) response).getUserName();
            dialog.handleAction("show", userName, null);
        } else {
            // The imported guest becomes the user of this install, as in a third-party import.
            TakeOverEntity.TakeOverAccountImportUserResponse resp = (TakeOverEntity.TakeOverAccountImportUserResponse) response;
            // An import success hands the response to TakeOverControl, closes the dialog and then
            // gives the token to the callback, in that order.
            TakeOverControl.onImportSuccess(mGameAct, resp, "account");
            dialog.dismiss();
            if (importCallback != null) {
                importCallback.onSuccess(resp.getToken());
            }
        }
    }

    @Override
    public void onPresentError(int what, ErrorInfo info) {
        // State -1001 shows the generic network error toast, -1002 is only logged with no toast,
        // and any other state shows the message carried in the ErrorInfo.
        if (-1001 == info.getState()) {
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (-1002 == info.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(mCtx, info.getMsg());
        }
    }
}
