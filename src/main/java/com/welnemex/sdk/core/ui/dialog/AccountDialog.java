/*
 * Shows the account centre as a dialog whose content is swapped between pages: the account
 * security page, the security question page, and one form page for password, phone and e-mail
 * changes. setCallback stores the callback and builds the security page, and the other show
 * methods replace the content with the page asked for. Form pages return to the security page when
 * closed or when a submit succeeds. enterSource is kept so that each return reopens the security
 * page the way it was first opened. Closing the dialog answers the callback's onCancel once and
 * then forgets the callback.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.black.tools.log.CustomLog;
import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.layout.AccountSafeLayout;
import com.welnemex.sdk.core.ui.layout.SecurityQuestionLayout;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Account centre: the account security page, the security questions, and the forms for the
 * password and the bound phone / e-mail. The callback is told onCancel when the centre is closed.
 */
public class AccountDialog extends BaseDialog {

    /**
     * Null until setCallback is called, and cleared by dismiss, so onCancel is answered at most
     * once.
     */
    private ISDK.Callback<String> callback;
    /**
     * Remembered from the last showAccountSafeLayout call so that form pages return to the
     * security page with the same source.
     */
    private String enterSource = AccountSafeLayout.ROLE_ENTER;

    private AccountDialog(Activity activity) {
        super(activity);
        that = this;
        setCanceledOnTouchOutside(false);
    }

    public static AccountDialog create(Activity activity) {
        return new AccountDialog(activity);
    }

    /**
     * Opened by the game (not from the float ball), so closing does not reopen the ball menu.
     */
    public AccountDialog setCallback(ISDK.Callback<String> callback) {
        this.callback = callback;
        // The security page is built here, after the callback is stored.
        initLayout();
        return this;
    }

    @Override
    protected void initLayout() {
        showAccountSafeLayout(AccountSafeLayout.ROLE_ENTER);
    }

    public AccountDialog showAccountSafeLayout(String enterSource) {
        this.enterSource = enterSource;
        new AccountSafeLayout(this, superActivity, enterSource).init(this);
        return this;
    }

    /**
     * A bind gift can still be shown while the account holds a bind gift certificate or the
     * reward has not been marked as claimed (state 2).
     */
    public static boolean isBindGiftAvailable(Context context) {
        // Example: no certificate and state 2 gives false; a certificate gives true whatever the
        // state, and with no certificate any other state gives true.
        return !TextUtils.isEmpty(SdkUserInfo.getInstance().getBindGiftCert())
                || AppLaunchConfig.bindRewardState != 2;
    }

    public void showModifyPasswordLayout() {
        new AccountFormPage(superActivity, "modify_password").init(this);
    }

    /**
     * showBindLayout and showChangeBindLayout build the same form page. The type string alone
     * decides the title, hints, input kinds and endpoints.
     */
    public void showBindLayout(String type) {
        new AccountFormPage(superActivity, type).init(this);
    }

    public void showChangeBindLayout(String type) {
        new AccountFormPage(superActivity, type).init(this);
    }

    public void showSecurityQuestionLayout() {
        new SecurityQuestionLayout(this, superActivity).init(this);
    }

    @Override
    public void dismiss() {
        // The callback is cleared before onCancel runs, so a dismiss reached again from inside
        // onCancel does not answer twice.
        super.dismiss();
        if (callback != null) {
            ISDK.Callback<String> cb = callback;
            callback = null;
            cb.onCancel();
        }
    }

    /**
     * One form for the password change ("modify_password") and the phone / e-mail bind and change
     * ("bind_phone", "bind_mail", "change_bind_phone", "change_bind_mail"). Done or closed, it goes
     * back to the account security page.
     */
    private class AccountFormPage extends DialogPage {
        private final String type;
        private ImageView closeImage;
        private EditText valueEdit;
        private EditText codeEdit;
        private Button sendButton;
        private Button submitButton;

        AccountFormPage(Activity activity, String type) {
            super(activity);
            this.type = type;
        }

        private boolean isPassword() {
            return "modify_password".equals(type);
        }

        /**
         * A suffix match: true for "bind_phone" and "change_bind_phone". The mail types and
         * "modify_password" give false, so each type that is neither the password nor a phone type
         * is treated as mail.
         */
        private boolean isPhone() {
            return type.endsWith("phone");
        }

        @Override
        protected void initView() {
            setContentView(R.layout.vsdk_layout_account_form);
            TextView titleText = findViewById(R.id.layout_account_form_title_tv);
            closeImage = findViewById(R.id.layout_account_form_close_iv);
            valueEdit = findViewById(R.id.layout_account_form_value_eiv);
            codeEdit = findViewById(R.id.layout_account_form_code_eiv);
            sendButton = findViewById(R.id.layout_account_form_send_btn);
            submitButton = findViewById(R.id.layout_account_form_submit_btn);
            // For the password form, the two fields are the old and the new password, both masked,
            // and there is no code to send.
            if (isPassword()) {
                titleText.setText(R.string.vsdk_account_form_modify_password);
                valueEdit.setHint(R.string.vsdk_account_form_old_password);
                codeEdit.setHint(R.string.vsdk_account_form_new_password);
                valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                sendButton.setVisibility(View.GONE);
            } else {
                // Any type beginning with "change" picks the change title, e.g. "change_bind_mail"
                // gives the change-mail title and "bind_mail" gives the bind-mail title.
                boolean change = type.startsWith("change");
                titleText.setText(isPhone()
                        ? (change ? R.string.vsdk_account_form_change_phone : R.string.vsdk_account_form_bind_phone)
                        : (change ? R.string.vsdk_account_form_change_mail : R.string.vsdk_account_form_bind_mail));
                valueEdit.setHint(isPhone() ? R.string.vsdk_account_form_phone : R.string.vsdk_account_form_mail);
                valueEdit.setInputType(isPhone() ? InputType.TYPE_CLASS_PHONE
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                codeEdit.setHint(R.string.vsdk_account_form_code);
                codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            closeImage.setOnClickListener(this);
            sendButton.setOnClickListener(this);
            sendButton.setOnTouchListener(this);
            submitButton.setOnClickListener(this);
            submitButton.setOnTouchListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both fields are read and trimmed on every click, the close click included.
            final String value = valueEdit.getText().toString().trim();
            final String code = codeEdit.getText().toString().trim();
            if (v == closeImage) {
                showAccountSafeLayout(enterSource);
            } else if (v == sendButton) {
                if (TextUtils.isEmpty(value)) {
                    CustomLog.Toast(mCtx, R.string.vsdk_account_form_empty);
                    return;
                }
                // Asks the server to send a code to the entered phone or mail. With submit set to
                // false, post only reports that the code was sent.
                post(new FormRequest(mCtx, sendCodeUrl()).put(isPhone() ? "phone" : "mail", value), false, value);
            } else if (v == submitButton) {
                if (TextUtils.isEmpty(value) || TextUtils.isEmpty(code)) {
                    CustomLog.Toast(mCtx, R.string.vsdk_account_form_empty);
                    return;
                }
                FormRequest request = new FormRequest(mCtx, submitUrl());
                if (isPassword()) {
                    // Both passwords go out as MD5 digests, never as typed text. Here the value
                    // field holds the old password and the code field holds the new one.
                    request.put("password", Encryption.encodeMD5(value)).put("new_password", Encryption.encodeMD5(code));
                } else {
                    request.put(isPhone() ? "phone" : "mail", value).put("code", code);
                }
                post(request, true, value);
            }
        }

        /**
         * Any type not listed, e.g. "bind_mail", uses the safe-mail code endpoint.
         */
        private String sendCodeUrl() {
            switch (type) {
                case "bind_phone":
                    return ApiUrls.getSendCodeBindPhoneUrl();
                case "change_bind_phone":
                    return ApiUrls.getSendCodeChangePhoneUrl();
                case "change_bind_mail":
                    return ApiUrls.getSendCodeChangeMailUrl();
                default:
                    return ApiUrls.getSendBindSafeMailUrl();
            }
        }

        /**
         * "bind_mail" and any other unlisted type submit to the mail code check endpoint.
         */
        private String submitUrl() {
            switch (type) {
                case "modify_password":
                    return ApiUrls.getEditPasswordUrl();
                case "bind_phone":
                    return ApiUrls.getBindPhoneUrl();
                case "change_bind_phone":
                    return ApiUrls.getChangePhoneUrl();
                case "change_bind_mail":
                    return ApiUrls.getChangeMailUrl();
                default:
                    return ApiUrls.getCheckMailCodeUrl();
            }
        }

        /**
         * A reply that is not a success shows the server's message in a toast and stays on the
         * form. A successful submit stores the new phone or mail in SdkUserInfo (except for a
         * password change) and returns to the security page. A network error only shows a toast,
         * and a cancel does nothing.
         */
        private void post(FormRequest request, final boolean submit, final String value) {
            RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String json) {
                    FormRequest.Result result = new FormRequest.Result(json);
                    if (!result.isSuccess()) {
                        CustomLog.Toast(mCtx, mCtx.getString(R.string.vsdk_error) + result.getErrorMsg());
                    } else if (!submit) {
                        CustomLog.Toast(mCtx, R.string.vsdk_account_form_code_sent);
                    } else {
                        if (!isPassword()) {
                            if (isPhone()) {
                                SdkUserInfo.getInstance().setBindPhone(value);
                            } else {
                                SdkUserInfo.getInstance().setBindMail(value);
                            }
                        }
                        CustomLog.Toast(mCtx, R.string.vsdk_account_form_done);
                        showAccountSafeLayout(enterSource);
                    }
                }

                @Override
                public void onError(ErrorInfo info) {
                    CustomLog.Toast(mCtx, R.string.vsdk_network_error);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }
}
