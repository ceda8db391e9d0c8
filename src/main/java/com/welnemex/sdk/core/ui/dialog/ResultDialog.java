/*
 * Shows a ResultLayout chosen by the type passed to create. showDialog builds that layout, and
 * neither the back key nor an outside touch closes the dialog.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;

import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.ui.layout.ResultLayout;

public class ResultDialog extends BaseDialog {

    private int dialogType = 0;

    private ResultDialog(Activity activity, int type) {
        super(activity);
        that = this;
        dialogType = type;
        setCanceledOnTouchOutside(false);
    }

    public static ResultDialog create(Activity activity, int type) {
        return new ResultDialog(activity, type);
    }

    public ResultDialog showDialog() {
        initLayout();
        return this;
    }

    /**
     * Left empty, so the back key neither cancels nor dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void initLayout() {
        showContent();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    public void showContent() {
        ResultLayout sub = new ResultLayout(this, superActivity, dialogType);
        sub.init(this);
    }
}
