/*
 * Hosts one of three pages in a single dialog: a message box, a feedback form or a security
 * question picker. Each setter builds its page and attaches it by passing this dialog to init, so
 * the page sets the dialog's content, and the last setter called decides what is shown. The pages
 * reach back into the dialog only through closeSelf. None of them returns a value; the question
 * picker reports its choice by writing into the caller's TextView.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.black.tools.log.CustomLog;
import com.black.tools.res.ResIdUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.control.OpenUrlControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Small tips dialog with several uses, each chosen by the setter that is called:
 * setTipsKey shows the message "vsdk_tips_content_" + key; setUploadType opens the feedback form;
 * setTargetView lets the user pick a security question that is written into the view. The promo
 * fields are read by ExchangeTipsLayout.
 */
public class ExchangeTipsDialog extends BaseDialog {

    private String promoName = "";
    private String promoCode = "";

    private ExchangeTipsDialog(Activity activity) {
        super(activity);
        that = this;
    }

    public static ExchangeTipsDialog create(Activity activity) {
        return new ExchangeTipsDialog(activity);
    }

    /**
     * Left empty because the content view is set by whichever page a setter attaches, not at
     * construction.
     */
    @Override
    protected void initLayout() {
    }

    /**
     * Call after create and before show; the key selects the message resource as described on
     * TipsPage.
     */
    public ExchangeTipsDialog setTipsKey(String tipsKey) {
        new TipsPage(superActivity, tipsKey).init(this);
        return this;
    }

    public ExchangeTipsDialog setUploadType(String uploadType) {
        new UploadPage(superActivity, uploadType).init(this);
        return this;
    }

    public ExchangeTipsDialog setTargetView(TextView targetView) {
        new QuestionPickerPage(superActivity, targetView).init(this);
        return this;
    }

    public String getPromoName() {
        return promoName;
    }

    public String getPromoCode() {
        return promoCode;
    }

    /**
     * Opens the store's redeem page for the promo code.
     */
    public void redeemPromo() {
        // TextUtils.isEmpty also covers null, so nothing is opened without a code.
        if (!TextUtils.isEmpty(promoCode)) {
            OpenUrlControl.openLinks(superActivity, "https://play.google.com/redeem?code=" + promoCode);
        }
    }

    /**
     * Single exit used by every page, so each page closes the dialog the same way.
     */
    public void closeSelf() {
        dismiss();
    }

    /**
     * Message box: the text is the string resource named after the key (the key itself when there
     * is none); one OK button closes it.
     */
    private class TipsPage extends DialogPage {
        private final String tipsKey;
        private Button okButton;

        TipsPage(Activity activity, String tipsKey) {
            super(activity);
            this.tipsKey = tipsKey;
        }

        @Override
        protected void initView() {
            setContentView(R.layout.vsdk_layout_exchange_tips);
            TextView contentText = findViewById(R.id.layout_tips_content_tv);
            okButton = findViewById(R.id.layout_tips_positive_btn);
            Button cancelButton = findViewById(R.id.layout_tips_negative_btn);
            // Looks the string up by name in the SDK's package: the key "update" gives
            // "vsdk_tips_content_update". A result of 0 or less means no such resource exists.
            int resId = new ResIdUtils("com.welnemex.sdk").getStringResIDByResName("vsdk_tips_content_" + tipsKey);
            // Falls back to the raw key, so an unknown key still shows readable text instead of
            // failing.
            contentText.setText(resId > 0 ? mGameAct.getString(resId) : tipsKey);
            okButton.setText(R.string.vsdk_btn_ok);
            okButton.setOnClickListener(this);
            okButton.setOnTouchListener(this);
            // Only one button is offered, so the negative button from the tips layout is hidden.
            cancelButton.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (v == okButton) {
                closeSelf();
            }
        }
    }

    /**
     * Feedback form: the text is posted to the feedback URL with the upload type.
     */
    private class UploadPage extends DialogPage {
        private final String uploadType;
        private ImageView closeImage;
        private EditText contentEdit;
        private Button submitButton;

        UploadPage(Activity activity, String uploadType) {
            super(activity);
            this.uploadType = uploadType;
        }

        @Override
        protected void initView() {
            setContentView(R.layout.vsdk_layout_upload_feedback);
            closeImage = findViewById(R.id.layout_upload_feedback_close_iv);
            contentEdit = findViewById(R.id.layout_upload_feedback_content_eiv);
            submitButton = findViewById(R.id.layout_upload_feedback_submit_btn);
            closeImage.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            submitButton.setOnTouchListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == closeImage) {
                closeSelf();
            } else if (v == submitButton) {
                // Trimmed first, so input made only of whitespace counts as empty and no request
                // is sent.
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    CustomLog.Toast(mCtx, R.string.vsdk_account_form_empty);
                    return;
                }
                // The form carries the common params, user id and token added by FormRequest, plus
                // these two fields.
                FormRequest request = new FormRequest(mCtx, ApiUrls.getFeedbackUrl())
                        .put("type", uploadType)
                        .put("content", content);
                RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        FormRequest.Result result = new FormRequest.Result(json);
                        // Only a success envelope closes the form; a refused upload keeps the
                        // typed text so it can be sent again.
                        if (result.isSuccess()) {
                            CustomLog.Toast(mCtx, R.string.vsdk_feedback_upload_done);
                            closeSelf();
                        } else {
                            CustomLog.Toast(mCtx, mCtx.getString(R.string.vsdk_error) + result.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(ErrorInfo info) {
                        // A network failure also keeps the form and its text open.
                        CustomLog.Toast(mCtx, R.string.vsdk_network_error);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    }

    /**
     * Security question list: the chosen question is written into the target view.
     */
    private class QuestionPickerPage extends DialogPage {
        private final TextView targetView;
        private ImageView closeImage;

        QuestionPickerPage(Activity activity, TextView targetView) {
            super(activity);
            this.targetView = targetView;
        }

        @Override
        protected void initView() {
            setContentView(R.layout.vsdk_layout_question_picker);
            closeImage = findViewById(R.id.layout_question_picker_close_iv);
            closeImage.setOnClickListener(this);
            ListView listView = findViewById(R.id.layout_question_picker_lv);
            // The list comes from a string array resource, and the clicked position indexes the
            // same array, so the written text matches the row that was tapped.
            final String[] questions = mGameAct.getResources().getStringArray(R.array.vsdk_security_questions);
            listView.setAdapter(new ArrayAdapter<>(mGameAct, R.layout.vsdk_layout_list_item_text,
                    R.id.layout_list_item_text_tv, questions));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A null target is allowed: the pick is dropped, but the dialog still closes.
                    if (targetView != null) {
                        targetView.setText(questions[position]);
                    }
                    closeSelf();
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v == closeImage) {
                closeSelf();
            }
        }
    }
}
