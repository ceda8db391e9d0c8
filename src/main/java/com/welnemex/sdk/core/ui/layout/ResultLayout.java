/*
 * Fills a result dialog's view with a success or failure title, title colour and message, chosen
 * by the type given to the constructor, and closes the dialog from its confirm button. initView
 * sets the dialog's content, looks up the views, wires the button and then calls restoreState,
 * which does the filling. No presenter or network work is done here, so the presenter and loading
 * callbacks are left empty.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.ui.dialog.ResultDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Result page: type 0 is a success, any other type a failure. The dialog ignores back and
 * outside taps, so the confirm button is the only way out.
 */
public class ResultLayout extends BaseLayout {
    public static final int TYPE_SUCCESS = 0;

    private final ResultDialog dialog;
    /**
     * Fixed at construction, so one instance always shows the same outcome; a different result
     * needs a new layout.
     */
    private final int type;

    private TextView titleText;
    private TextView contentText;
    private Button confirmButton;

    public ResultLayout(ResultDialog dialog, Activity curAct, int type) {
        super(curAct);
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_result);
        titleText = dialog.findViewById(R.id.layout_result_title_tv);
        contentText = dialog.findViewById(R.id.layout_result_content_tv);
        confirmButton = dialog.findViewById(R.id.layout_result_confirm_btn);

        confirmButton.setOnClickListener(this);
        confirmButton.setOnTouchListener(this);
        // restoreState writes into titleText and contentText, so it has to run after the
        // findViewById lookups above, or those fields would still be null.
        restoreState();
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {
        // Compared against TYPE_SUCCESS only, so for example a type of 1 or -1 both land in the
        // failure branch.
        if (type == TYPE_SUCCESS) {
            titleText.setText(R.string.vsdk_layout_result_success);
            titleText.setTextColor(mCtx.getResources().getColor(R.color.vsdk_layout_success));
            contentText.setText(R.string.vsdk_layout_result_success_content);
        } else {
            titleText.setText(R.string.vsdk_layout_result_failure);
            titleText.setTextColor(mCtx.getResources().getColor(R.color.vsdk_layout_failure));
            contentText.setText(R.string.vsdk_layout_result_failure_content);
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm button is the only view this layout registers itself on, so the check just
        // guards against other sources.
        if (v == confirmButton) {
            dialog.dismiss();
        }
    }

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
