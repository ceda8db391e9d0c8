/*
 * Collects a feedback text and an optional contact, posts them through RequestControl behind a
 * loading view, and routes the reply into this layout's own presenter callbacks without any
 * presenter object. submit trims both fields, stops with a toast when the text is empty, and
 * builds a FeedbackRequest that also carries the current user id when SdkUserInfo has one. A
 * success state reaches onPresentSuccess, which toasts and leaves with hasSend true. A failed
 * state or a transport error reaches onPresentError, which leaves the page open so the same text
 * can be sent again.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.content.Context;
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
 * Feedback form on the login page. Leaving it, by back or after a send, goes through
 * dialog.onFeedbackBack(hasSend), which returns to the login page.
 */
public class FeedbackLayout extends BaseLayout {
    /**
     * The hosting dialog owns the content view, so initView must have run before any click handler
     * reads the fields below.
     */
    private final LoginDialog dialog;

    private TextView backText;
    private EditText contentEdit;
    private EditText contactEdit;
    private Button submitButton;

    public FeedbackLayout(LoginDialog dialog, Activity curAct) {
        super(curAct);
        this.dialog = dialog;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // Replaces the dialog's whole content with this page, so the view lookups that follow only
        // resolve after this call.
        dialog.setContentView(R.layout.vsdk_layout_feedback);
        backText = dialog.findViewById(R.id.layout_feedback_back_tv);
        contentEdit = dialog.findViewById(R.id.layout_feedback_content_eiv);
        contactEdit = dialog.findViewById(R.id.layout_feedback_contact_eiv);
        submitButton = dialog.findViewById(R.id.layout_feedback_submit_btn);

        backText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setOnTouchListener(this);
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    public void onClick(View v) {
        // Back leaves with hasSend false, and the typed text is not kept because saveState stores
        // nothing.
        if (v == backText) {
            dialog.onFeedbackBack(false);
        } else if (v == submitButton) {
            submit();
        }
    }

    private void submit() {
        // Only the content is required, and trimming makes a text of blanks count as empty, e.g. "
        // " becomes "" and shows the input-empty toast.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CustomLog.Toast(mCtx, R.string.vsdk_layout_input_empty);
            return;
        }
        // The contact is trimmed too, and an empty contact is left out of the parameters by
        // FeedbackRequest.
        FeedbackRequest request = new FeedbackRequest(mCtx, content, contactEdit.getText().toString().trim());
        RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String raw) {
                // The raw reply is parsed by an anonymous Response whose data block is ignored, so
                // only the success flag, the state and the error message are used.
                BaseEntity.Response resp = new BaseEntity.Response(raw) {
                    @Override
                    protected void parseDataJSON(JSONObject data) {
                        // nothing but the state is read
                    }
                };
                if (resp.isSuccess()) {
                    // Code 1 is passed for both outcomes, and neither handler in this class reads
                    // it.
                    onPresentSuccess(1, resp);
                } else {
                    onPresentError(1, new ErrorInfo(resp.getState(), resp.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                // A failure of the request itself takes the same path as a reply with a failed
                // state.
                onPresentError(1, info);
            }

            // A cancelled request changes nothing, and the page stays as it is.
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int what, BaseEntity.Response response) {
        CustomLog.Toast(mCtx, R.string.vsdk_layout_feedback_sent);
        dialog.onFeedbackBack(true);
    }

    @Override
    public void onPresentError(int what, ErrorInfo info) {
        // State -1001 shows the network-error toast, -1002 is only logged, and any other state
        // toasts the message it carries, e.g. the server's error text. The page stays open in
        // every case.
        if (-1001 == info.getState()) {
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (-1002 == info.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(mCtx, info.getMsg());
        }
    }

    /**
     * The feedback text and an optional contact, with the current user when there is one.
     */
    private static class FeedbackRequest extends BaseEntity.Request {
        private final String content;
        private final String contact;

        FeedbackRequest(Context mContext, String content, String contact) {
            super(mContext);
            this.content = content;
            this.contact = contact;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // The feedback keys are added on top of the parameters the base request builds.
            RequestParamsMap params = super.buildRequestParams();
            params.put("content", content);
            if (!TextUtils.isEmpty(contact)) {
                params.put("contact", contact);
            }
            // The user id is read when the request is built, not when the page opened, and it is
            // omitted when empty, e.g. before any login.
            String userId = SdkUserInfo.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                params.put("user_id", userId);
            }
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getFeedbackUrl();
        }
    }
}
