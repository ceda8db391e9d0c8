/*
 * Shows the store-payment waiting view inside the purchase dialog, with a single cancel button.
 * initView sets the content and wires that button. The callback from the constructor is used here
 * only on cancel. The state, presenter and loading hooks are empty because this page sends no
 * requests of its own.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.ui.dialog.PurchaseDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Progress page while the store billing runs the purchase. The result comes from the billing
 * flow; the user can only cancel here, which reports onCancel and closes the dialog.
 */
public class StorePayLayout extends BaseLayout {
    private final PurchaseDialog dialog;
    /**
     * May be null; onClick checks it before reporting the cancel.
     */
    private final ISDK.Callback<String> callback;

    private Button cancelButton;

    public StorePayLayout(PurchaseDialog dialog, Activity curAct, ISDK.Callback<String> callback) {
        super(curAct);
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_store_pay);
        cancelButton = dialog.findViewById(R.id.layout_store_pay_cancel_btn);
        cancelButton.setOnClickListener(this);
        cancelButton.setOnTouchListener(this);
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // The dialog is dismissed before onCancel runs, so code in the callback sees the
            // dialog already closed.
            dialog.dismiss();
            if (callback != null) {
                callback.onCancel();
            }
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
