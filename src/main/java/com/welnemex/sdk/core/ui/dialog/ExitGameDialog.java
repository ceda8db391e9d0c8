package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;

import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.ui.layout.ExitGameLayout;
import com.welnemex.sdk.frame.ISDK;

/**
 * Exit confirmation. Exit reports onExitGame, return (button, close icon or the picture) reports
 * onReturnGame(false), back reports onCancel; each closes the dialog.
 */
public class ExitGameDialog extends BaseDialog {

    private ISDK.ExitGameCallback callback;

    private ExitGameDialog(Activity activity) {
        super(activity);
        that = this;
        setCanceledOnTouchOutside(false);
    }

    public static ExitGameDialog create(Activity activity) {
        return new ExitGameDialog(activity);
    }

    public ExitGameDialog setCallback(ISDK.ExitGameCallback callback) {
        this.callback = callback;
        initLayout();
        return this;
    }

    @Override
    protected void initLayout() {
        new ExitGameLayout(this, superActivity).init(this);
    }

    public void exitGame() {
        dismiss();
        if (callback != null) {
            callback.onExitGame();
        }
    }

    /**
     * clickDirect is false when the picture was tapped (its link is already opened by the layout).
     */
    public void returnGame(boolean clickDirect) {
        dismiss();
        if (callback != null) {
            callback.onReturnGame(false);
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }
}
