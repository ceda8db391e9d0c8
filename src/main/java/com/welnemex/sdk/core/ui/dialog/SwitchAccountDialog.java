/*
 * Asks the user whether to switch accounts through a SwitchAccountLayout and reports the choice to
 * a SwitchAccountCallback. handleCancel and handleSwitch each notify the callback when it is set,
 * then dismiss. The back key and an onHide while visible both go through handleCancel.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;

import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.ui.layout.SwitchAccountLayout;
import com.welnemex.sdk.frame.ISDK;

public class SwitchAccountDialog extends BaseDialog {
    public ISDK.SwitchAccountCallback callback;

    private SwitchAccountDialog(Activity activity) {
        super(activity);
        that = this;
        setCanceledOnTouchOutside(false);
    }

    public static SwitchAccountDialog create(Activity activity) {
        return new SwitchAccountDialog(activity);
    }

    public void handleCancel() {
        if (callback != null) {
            callback.onCancel();
        }
        dismiss();
    }

    public void handleSwitch() {
        if (callback != null) {
            callback.onSwitchAccount();
        }
        dismiss();
    }

    public SwitchAccountDialog showWithCallback(ISDK.SwitchAccountCallback callback) {
        // The callback is stored before the layout is built so the layout's handlers can reach it.
        this.callback = callback;
        showLayout();
        return this;
    }

    @Override
    protected void initLayout() {
        showLayout();
    }

    public void showLayout() {
        SwitchAccountLayout layout = new SwitchAccountLayout(this, superActivity);
        layout.init(this);
    }


    @Override
    public void onBackPressed() {
        // super cancels the dialog under the usual Dialog rules, and handleCancel then still
        // reports onCancel and dismisses.
        super.onBackPressed();
        handleCancel();
    }

    @Override
    public void onHide() {
        super.onHide();
        if (isShowing()) {
            handleCancel();
        }
    }
}
