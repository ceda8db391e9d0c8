/*
 * Shows one order's product name and price and lets the player confirm it or close. initView binds
 * the views and then calls restoreState, which fills the texts from IabOrderInfo and enables
 * confirm only when an order is present. Both buttons dismiss the dialog first. Close reports
 * onCancel, and confirm passes the order and the callback to RechargeControl.payOrder, after which
 * the callback's outcome comes from there.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.ui.dialog.PurchaseDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Order confirmation for app-store (Amazon) installs and the demo app: shows the product and its
 * price; confirm hands the order to RechargeControl, which runs the purchase and reports to the
 * callback. Close reports onCancel.
 */
public class OrderPayLayout extends BaseLayout {
    private final PurchaseDialog dialog;
    /**
     * May be null. In that case restoreState leaves the texts unset and disables confirm.
     */
    private final IabOrderInfo orderInfo;
    private final ISDK.Callback<String> callback;

    private TextView closeText;
    private TextView productText;
    private TextView priceText;
    private Button confirmButton;

    public OrderPayLayout(PurchaseDialog dialog, Activity curAct, IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        super(curAct);
        this.dialog = dialog;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_order_pay);
        closeText = dialog.findViewById(R.id.layout_order_pay_close_tv);
        productText = dialog.findViewById(R.id.layout_order_pay_product_tv);
        priceText = dialog.findViewById(R.id.layout_order_pay_price_tv);
        confirmButton = dialog.findViewById(R.id.layout_order_pay_confirm_btn);

        closeText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setOnTouchListener(this);
        // restoreState is what copies the order into the views, so it must run after the lookups.
        restoreState();
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {
        if (orderInfo == null) {
            confirmButton.setEnabled(false);
            return;
        }
        String name = orderInfo.getProductName();
        // A null or empty product name falls back to the goods name, which is used as it is even
        // if empty.
        if (name == null || name.isEmpty()) {
            name = orderInfo.getGoodsName();
        }
        // Both strings are format templates. The price template takes the amount first and the
        // currency type second, e.g. 4.99 and USD.
        productText.setText(String.format(mCtx.getString(R.string.vsdk_layout_order_pay_product), name));
        priceText.setText(String.format(mCtx.getString(R.string.vsdk_layout_order_pay_price), orderInfo.getMoney(), orderInfo.getMoneyType()));
        confirmButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v == closeText) {
            dialog.dismiss();
            if (callback != null) {
                // With a null callback, close only dismisses the dialog.
                callback.onCancel();
            }
        } else if (v == confirmButton) {
            // The dialog closes before payment starts, so any payment result reaches the game only
            // through the callback.
            dialog.dismiss();
            RechargeControl.payOrder(mGameAct, orderInfo, callback);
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
