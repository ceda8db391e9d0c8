/*
 * Keeps one boolean consent flag and mirrors it into the check image and the confirm button's
 * enabled state through restoreState. Tapping the image toggles the flag. The terms link opens the
 * user service terms through OpenUrlControl and only logs the outcome. The flag is not passed on
 * anywhere: it only gates the confirm button.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.OpenUrlControl;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Privacy and terms page. The check box (clicked/unclicked image) must be ticked before the
 * agree button works; the terms link opens the user service terms. Agree and back both return
 * to the login page.
 */
public class PrivacyLayout extends BaseLayout {
    private final LoginDialog dialog;

    private TextView backText;
    private ImageView checkImage;
    private TextView termsText;
    private Button confirmButton;
    /**
     * The flag lives on the instance rather than in saveState. A reused layout keeps its tick,
     * which restoreState reapplies, while a new instance starts unticked.
     */
    private boolean checked = false;

    public PrivacyLayout(LoginDialog dialog, Activity curAct) {
        super(curAct);
        this.dialog = dialog;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_privacy);
        backText = dialog.findViewById(R.id.layout_privacy_back_tv);
        checkImage = dialog.findViewById(R.id.layout_privacy_check_iv);
        termsText = dialog.findViewById(R.id.layout_privacy_terms_tv);
        confirmButton = dialog.findViewById(R.id.layout_privacy_confirm_btn);

        backText.setOnClickListener(this);
        checkImage.setOnClickListener(this);
        termsText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setOnTouchListener(this);
        // Applies the current flag to the freshly bound views. Without this, the image would show
        // whatever the layout file sets.
        restoreState();
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {
        // Both views follow the same flag, so after any call they cannot disagree.
        checkImage.setImageResource(checked ? R.drawable.vsdk_termservice_clicked : R.drawable.vsdk_termservice_unclicked);
        confirmButton.setEnabled(checked);
    }

    @Override
    public void onClick(View v) {
        if (v == backText) {
            dialog.showLoginLayout();
        } else if (v == checkImage) {
            // Toggle, then redraw: e.g. false becomes true, the image switches to clicked and
            // confirm is enabled.
            checked = !checked;
            restoreState();
        } else if (v == termsText) {
            // The result only goes to the log, and the page stays as it is.
            OpenUrlControl.openUserServiceTerm(mGameAct, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String s) {
                    BlackLog.showLogD("openUserServiceTerm onSuccess");
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    BlackLog.showLogE("openUserServiceTerm onError -> " + errorInfo);
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (v == confirmButton) {
            // Checked again here, so a click that arrives while the box is unticked does nothing.
            if (checked) {
                dialog.showLoginLayout();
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
