/*
 * Confirmation dialog for deleting the signed-in account. The caller must chain create and then
 * build, because build is what inflates the layout and wires both buttons to onClick; without it
 * the dialog has no content. Confirm sends a form post to the deletion URL that carries only the
 * common params, the user id and the token, and the server's answer decides whether the dialog
 * closes.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Asks the user to confirm the deletion of the current account. Confirm posts the deletion and,
 * once the server accepts it, logs out; cancel only closes.
 */
public class DeleteAccountDialog extends BaseDialog implements View.OnClickListener {

    private Button confirmButton;
    private Button cancelButton;

    private DeleteAccountDialog(Activity activity) {
        super(activity);
        that = this;
        setCanceledOnTouchOutside(false);
    }

    public static DeleteAccountDialog create(Activity activity) {
        return new DeleteAccountDialog(activity);
    }

    /**
     * Must run before show; calling it again would inflate the layout anew and replace both button
     * fields.
     */
    public DeleteAccountDialog build() {
        initLayout();
        return this;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.vsdk_layout_delete_account);
        confirmButton = findViewById(R.id.layout_delete_account_confirm_btn);
        cancelButton = findViewById(R.id.layout_delete_account_cancel_btn);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity, so a click on any other view does nothing.
        if (v == cancelButton) {
            dismiss();
        } else if (v == confirmButton) {
            deleteAccount();
        }
    }

    private void deleteAccount() {
        FormRequest request = new FormRequest(superActivity, ApiUrls.getDeleteAccountUrl());
        RequestControl.getInstance().doPostAndLoadingView(superActivity, request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String json) {
                FormRequest.Result result = new FormRequest.Result(json);
                if (result.isSuccess()) {
                    BlackLog.showLogI("deleteUserAccount -> account deleted");
                    CustomLog.Toast(superActivity, R.string.vsdk_delete_account_done);
                    LoginControl.logout(superActivity);
                    dismiss();
                } else {
                    // On a refused deletion the dialog stays open, with the server message
                    // appended to the generic error text, so the user can try again.
                    CustomLog.Toast(superActivity, superActivity.getString(R.string.vsdk_error) + result.getErrorMsg());
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                // A transport failure also leaves the dialog open; onCancel is empty, so a
                // cancelled loading view leaves it open as well.
                CustomLog.Toast(superActivity, R.string.vsdk_network_error);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
