/*
 * Shows the security question page inside the shared AccountDialog. It swaps in the question
 * layout, looks up the three question rows, and lets each row open an ExchangeTipsDialog anchored
 * to that row's question text. The close icon dismisses the dialog and detaches the UserPresent
 * attached in initPresenter. The presenter's success and error hooks and the save and restore
 * hooks do nothing here.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.present.UserPresent;
import com.welnemex.sdk.core.ui.dialog.AccountDialog;
import com.welnemex.sdk.core.ui.dialog.ExchangeTipsDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * 安全问题页面
 */
public class SecurityQuestionLayout extends BaseLayout {
    /**
     * Owning dialog; its content view is replaced in initView, and every view lookup goes through
     * it.
     */
    private final AccountDialog dialog;

    private ImageView closeIcon;

    private LinearLayout firstLayout;
    private TextView firstText;
    private EditText firstAnswer;

    private LinearLayout secondLayout;
    private TextView secondText;
    private EditText secondAnswer;

    private LinearLayout thirdContentLayout;

    private LinearLayout thirdLayout;
    private TextView thirdText;
    private EditText thirdAnswer;

    private UserPresent userPresent;
    private String answerText = "";


    public SecurityQuestionLayout(AccountDialog dialog, Activity activity) {
        super(activity);
        this.dialog = dialog;
    }

    @Override
    protected void initPresenter() {
        // Keeps one presenter across repeated initPresenter calls while re-attaching this view
        // each time, which the close branch of onClick later undoes.
        if (null == userPresent) {
            userPresent = new UserPresent(mCtx, false);
        }
        userPresent.attachView(this);
    }

    @Override
    protected void initView() {
        // Must run before the lookups below, since findViewById only sees views of the layout set
        // here.
        dialog.setContentView(R.layout.vsdk_layout_secury_question);
        closeIcon = dialog.findViewById(R.id.iv_close);

        firstLayout = dialog.findViewById(R.id.layout_security_question_first_ll);
        firstText = dialog.findViewById(R.id.layout_security_question_first_tv);
        firstAnswer = dialog.findViewById(R.id.layout_security_question_first_answer_eiv);


        secondLayout = dialog.findViewById(R.id.layout_security_question_second_ll);
        secondText = dialog.findViewById(R.id.layout_security_question_second_tv);
        secondAnswer = dialog.findViewById(R.id.layout_security_question_second_answer_eiv);

        thirdContentLayout = dialog.findViewById(R.id.layout_security_question_third_content_ll);

        thirdLayout = dialog.findViewById(R.id.layout_security_question_third_ll);
        thirdText = dialog.findViewById(R.id.layout_security_question_third_tv);
        thirdAnswer = dialog.findViewById(R.id.layout_security_question_third_answer_eiv);


        closeIcon.setOnClickListener(this);

        // Clicks are taken on the whole row layouts rather than on the question text views, and
        // onClick maps each row to its own text view.
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        thirdLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            dialog.dismiss();
            userPresent.detachView(this);
        } else if (v == firstLayout) {
            // A new tips dialog is built on every click, anchored to the tapped row's question
            // text.
            ExchangeTipsDialog.create(mGameAct).setTargetView(firstText).show();
        } else if (v == secondLayout) {
            ExchangeTipsDialog.create(mGameAct).setTargetView(secondText).show();
        } else if (v == thirdLayout) {
            ExchangeTipsDialog.create(mGameAct).setTargetView(thirdText).show();
        }

    }

    @Override
    protected void onLoadingDialogCancel() {
        // Dismissing the loading dialog cancels presenter task 1, the same id the account safety
        // page cancels.
        userPresent.cancelTask(1);
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    public void onPresentError(int requestId, ErrorInfo errorInfo) {

    }

    @Override
    public void onPresentSuccess(int requestId, BaseEntity.Response data) {

    }
}
