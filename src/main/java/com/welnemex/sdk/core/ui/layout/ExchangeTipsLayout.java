/*
 * Builds the content of a promo redemption prompt inside an ExchangeTipsDialog. initView inflates
 * the layout into the dialog and fills the message from the dialog's promo name and code. It also
 * wires both buttons to this object as click and touch listener. For the two known promo types,
 * the positive button asks the dialog to redeem and then closes it; for any other type it only
 * closes it. The negative button always just closes the dialog. The promoType given at
 * construction chooses the confirm path, while the promo code chooses the message.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.ui.dialog.ExchangeTipsDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

public class ExchangeTipsLayout extends BaseLayout {
    private ExchangeTipsDialog dialog;

    private Button positiveButton;
    private Button negativeButton;
    private TextView contentText;
    private TextView titleText;
    private String promoType;

    public ExchangeTipsLayout(ExchangeTipsDialog dialog, Activity curAct, String promoType) {
        super(curAct);
        this.dialog = dialog;
        this.promoType = promoType;
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_exchange_tips);

        positiveButton = dialog.findViewById(R.id.layout_tips_positive_btn);
        negativeButton = dialog.findViewById(R.id.layout_tips_negative_btn);
        contentText = dialog.findViewById(R.id.layout_tips_content_tv);
        titleText = dialog.findViewById(R.id.layout_tips_title_tv);

        String promoName = dialog.getPromoName();
        String promoCode = dialog.getPromoCode();
        // A code ending in ".rew" gets the play-points message and any other code gets the redeem
        // message. A non-empty name is wrapped in square brackets, so "Spring" becomes "[Spring]".
        // A null or empty name passes an empty string to the format.
        if (promoCode.endsWith(".rew")) {
            contentText.setText(String.format(mCtx.getString(R.string.vsdk_tips_content_ask_play_points_promo), !TextUtils.isEmpty(promoName) ? "[" + promoName + "]" : ""));
        } else {
            contentText.setText(String.format(mCtx.getString(R.string.vsdk_tips_content_ask_redeem_promo), !TextUtils.isEmpty(promoName) ? "[" + promoName + "]" : ""));
        }
        positiveButton.setText(R.string.vsdk_tips_btn_redeem_now);
        positiveButton.setOnClickListener(this);
        positiveButton.setOnTouchListener(this);
        negativeButton.setText(R.string.vsdk_tips_btn_redeem_cancel);
        negativeButton.setOnClickListener(this);
        negativeButton.setOnTouchListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        if (v == positiveButton) {
            onConfirmClicked();
        } else if (v == negativeButton) {
            onCancelClicked();
        }
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    private void onConfirmClicked() {
        // Only "ask_play_points_promo" and "ask_redeem_promo" redeem; any other promoType closes
        // the dialog without redeeming.
        switch (promoType) {
            case "ask_play_points_promo":
            case "ask_redeem_promo":
                // redeemPromo runs before closeSelf, so the redeem call is made while the dialog
                // is still open.
                dialog.redeemPromo();
                dialog.closeSelf();
                break;
            default:
                dialog.closeSelf();
                break;
        }
    }

    private void onCancelClicked() {
        switch (promoType) {
            case "ask_redeem_promo":
            case "ask_play_points_promo":
                break;
        }
        // Cancel ends in closeSelf for every promo type, with no redeem call.
        dialog.closeSelf();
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
