/*
 * Runs a two-step phone bind for the logged-in user. The send-code button asks for a code for the
 * typed phone, and the confirm button sends the phone and code to bind them. Both steps go through
 * post, which shows a loading view, reads only the reply's state and routes it to onPresentSuccess
 * or onPresentError with the task id that started it. A successful code request disables resending
 * for a minute through a main-thread Handler, whose pending callback is removed when the page is
 * left. The constructor arguments decide where back leads and whether a successful bind closes the
 * dialog.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONObject;

/**
 * Binds a phone number to the current account with a verification code. Opened from the bind
 * chooser (no initData) or from the select-bind page (initData "bind_phone", with the switch
 * callback of the switch flow, if any). Back returns to the page it came from.
 */
public class BindAccountLayout extends BaseLayout {
    /**
     * Task ids passed through post, so one result path can tell a code request from a bind.
     */
    private static final int TASK_SEND_CODE = 1;
    private static final int TASK_BIND = 2;
    /**
     * 60 * 1000 = 60 000 ms, so the send-code button stays disabled for one minute after a code is
     * sent.
     */
    private static final long RESEND_DELAY_MS = 60 * 1000;

    private final LoginDialog dialog;
    private final String initData;
    private final ISDK.SwitchAccountCallback switchCallback;

    private TextView backText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button sendCodeButton;
    private Button confirmButton;
    /**
     * The phone captured when confirm was pressed; it is saved to the user info only after the
     * bind succeeds.
     */
    private String boundPhone = "";

    private final Handler resendHandler = new Handler(Looper.getMainLooper());
    private final Runnable resendEnable = new Runnable() {
        @Override
        public void run() {
            // Guarded so a late callback does nothing if the view was never built.
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(true);
            }
        }
    };

    public BindAccountLayout(LoginDialog dialog, Activity curAct) {
        // Both extras null marks the page as opened from the bind chooser.
        this(dialog, curAct, null, null);
    }

    public BindAccountLayout(LoginDialog dialog, Activity curAct, String initData, ISDK.SwitchAccountCallback switchCallback) {
        super(curAct);
        this.dialog = dialog;
        this.initData = initData;
        this.switchCallback = switchCallback;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_bind_account);
        backText = dialog.findViewById(R.id.layout_bind_account_back_tv);
        phoneEdit = dialog.findViewById(R.id.layout_bind_account_account_eiv);
        codeEdit = dialog.findViewById(R.id.layout_bind_account_code_eiv);
        sendCodeButton = dialog.findViewById(R.id.layout_bind_account_send_code_btn);
        confirmButton = dialog.findViewById(R.id.layout_bind_account_confirm_btn);

        backText.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        sendCodeButton.setOnTouchListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setOnTouchListener(this);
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
            goBack();
        } else if (v == sendCodeButton) {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                CustomLog.Toast(mCtx, R.string.vsdk_layout_input_empty);
                return;
            }
            // A null code makes BindPhoneRequest ask for a verification code instead of binding.
            post(TASK_SEND_CODE, new BindPhoneRequest(mCtx, phone, null));
        } else if (v == confirmButton) {
            String phone = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                CustomLog.Toast(mCtx, R.string.vsdk_layout_input_empty);
                return;
            }
            // Kept here so that changing the field while the request runs does not change the
            // phone that is saved.
            boundPhone = phone;
            post(TASK_BIND, new BindPhoneRequest(mCtx, phone, code));
        }
    }

    /**
     * Back to the page this one was opened from: the switch page, the select-bind page or the
     * bind chooser.
     */
    private void goBack() {
        resendHandler.removeCallbacks(resendEnable);
        // A switch callback wins over initData, so a page opened from the select-bind page inside
        // the switch flow returns to the switch page.
        if (switchCallback != null) {
            dialog.showSwitchAccountLayout(switchCallback);
        } else if (initData != null) {
            dialog.showRegisterLayout();
        } else {
            dialog.showBindLayout();
        }
    }

    private void post(final int task, BaseEntity.Request request) {
        RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String raw) {
                // The reply needs no data fields, so an anonymous Response with an empty
                // parseDataJSON is enough to read the state and error message.
                BaseEntity.Response resp = new BaseEntity.Response(raw) {
                    @Override
                    protected void parseDataJSON(JSONObject data) {
                        // nothing but the state is read
                    }
                };
                if (resp.isSuccess()) {
                    onPresentSuccess(task, resp);
                } else {
                    onPresentError(task, new ErrorInfo(resp.getState(), resp.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                onPresentError(task, info);
            }

            // A cancelled request leaves the page as it is, with nothing shown.
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resendHandler.removeCallbacks(resendEnable);
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int what, BaseEntity.Response response) {
        if (what == TASK_SEND_CODE) {
            CustomLog.Toast(mCtx, R.string.vsdk_layout_code_sent);
            // The button is disabled only after the server accepted the request, so a failed send
            // can be retried at once.
            sendCodeButton.setEnabled(false);
            resendHandler.postDelayed(resendEnable, RESEND_DELAY_MS);
        } else {
            // Any task other than the code request counts as a bind here; the phone typed at
            // confirm time becomes the user's bound phone.
            SdkUserInfo.getInstance().setBindPhone(boundPhone);
            CustomLog.Toast(mCtx, R.string.vsdk_layout_bind_success);
            if (switchCallback == null && initData == null) {
                // Opened from the bind chooser: the bind ends the dialog with the account's token.
                dialog.notifyResult(1, SdkUserInfo.getInstance().getUserToken());
                dialog.dismiss();
            } else {
                goBack();
            }
        }
    }

    @Override
    public void onPresentError(int what, ErrorInfo info) {
        // State -1001 shows the fixed network error text, -1002 is only logged, and any other
        // state shows the server's message.
        if (-1001 == info.getState()) {
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (-1002 == info.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(mCtx, info.getMsg());
        }
    }

    /**
     * Without a code it asks for a verification code for the phone; with one it binds the phone
     * to the logged-in account.
     */
    private static class BindPhoneRequest extends BaseEntity.Request {
        private final String phone;
        private final String code;

        BindPhoneRequest(Context mContext, String phone, String code) {
            super(mContext);
            this.phone = phone;
            this.code = code;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // The base parameters come first; the token is read from SdkUserInfo each time the
            // request is built.
            RequestParamsMap params = super.buildRequestParams();
            params.put("token", SdkUserInfo.getInstance().getUserToken());
            params.put("phone", phone);
            // An empty code is left out as well as a null one, so an empty string also means a
            // code request. With code "1234", the request sends token, phone and code to the bind
            // URL.
            if (!TextUtils.isEmpty(code)) {
                params.put("code", code);
            }
            return params;
        }

        @Override
        public String getRequestUrl() {
            return TextUtils.isEmpty(code) ? ApiUrls.getSendCodeBindPhoneUrl() : ApiUrls.getBindPhoneUrl();
        }
    }
}
