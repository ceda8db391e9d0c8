/*
 * Fills a SwitchAccountDialog with a reward picture and two outlined buttons. initView inflates
 * the layout, sets the outline colors and registers this object as click and touch listener on
 * both buttons. It also shows the cached "bind_reward_image.jpg". The exit button hands control to
 * dialog.handleSwitch. The bind button opens the guest account binding popup through LoginControl,
 * passing the dialog's callback, and then dismisses this dialog.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.ui.dialog.SwitchAccountDialog;
import com.welnemex.sdk.core.ui.widget.StrokeTextView;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;

public class SwitchAccountLayout extends BaseLayout {

    private SwitchAccountDialog dialog;
    private ImageView rewardImage;
    private StrokeTextView bindButton;
    private StrokeTextView exitButton;

    public SwitchAccountLayout(SwitchAccountDialog dialog, Activity curAct) {
        super(curAct);
        this.dialog = dialog;
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_switch_account);

        rewardImage = dialog.findViewById(R.id.layout_account_switch_reward_iv);
        exitButton = dialog.findViewById(R.id.layout_account_switch_exit_btn);
        bindButton = dialog.findViewById(R.id.layout_account_switch_bind_btn);
        // Each outline color is resolved from resources, with one color for exit and another for
        // bind.
        exitButton.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_exit));
        bindButton.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_enter));
        exitButton.setOnClickListener(this);
        exitButton.setOnTouchListener(this);
        bindButton.setOnClickListener(this);
        bindButton.setOnTouchListener(this);

        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // the image view is then given a null bitmap and shows nothing.
        File defaultBackgroundFile = new File(mCtx.getCacheDir(), "bind_reward_image.jpg");
        Bitmap bitmap = BitmapFactory.decodeFile(defaultBackgroundFile.getAbsolutePath());
        rewardImage.setImageBitmap(bitmap);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        if (bindButton == v) {
            onBindClicked();
        } else if (exitButton == v) {
            onSwitchClicked();
        }
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    /**
     * Logs and delegates; the dialog decides what switching does.
     */
    private void onSwitchClicked() {
        BlackLog.showLogD("doSwitchAccount() is called ");
        dialog.handleSwitch();
    }

    private void onBindClicked() {
        BlackLog.showLogD("doBindingAccount() is called");
        // The binding popup is started first and the dialog's callback field is passed on to it.
        // Only then is this dialog dismissed.
        LoginControl.guestAccountBindingPopUp(mGameAct, dialog.callback);
        dialog.dismiss();
    }

    @Override
    public void onPresentSuccess(int responseCode, BaseEntity.Response response) {

    }

    @Override
    public void onPresentError(int requestId, ErrorInfo errorInfo) {

    }

    @Override
    protected void onLoadingDialogCancel() {

    }
}
