/*
 * Shows a payment screen for an IabOrderInfo and reports through an ISDK.Callback<String>.
 * showOrder picks OrderPayLayout when the installer check or the demo-label check passes, and
 * StorePayLayout otherwise. It stores the callback either way so a back key press can report
 * onCancel. onHide and onReShow share the reshowable flag to restore a dialog that was hidden
 * while visible.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.black.tools.data.ApkUtils;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.ui.layout.OrderPayLayout;
import com.welnemex.sdk.core.ui.layout.StorePayLayout;
import com.welnemex.sdk.frame.ISDK;

public class PurchaseDialog extends BaseDialog {

    /**
     * False after onHide hides a visible dialog; onReShow then shows it and sets this back to
     * true.
     */
    public boolean reshowable = true;
    /**
     * Stays null until showOrder runs, and the back-key listener checks for that before calling
     * it.
     */
    ISDK.Callback<String> callback;


    private PurchaseDialog(Activity activity) {
        super(activity);
        that = this;
        setCanceledOnTouchOutside(false);
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Repeat events from a held key are skipped. Returning false lets the normal back
                // handling run afterwards, so the dialog still closes as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
                return false;
            }
        });
    }

    public static PurchaseDialog create(Activity activity) {
        return new PurchaseDialog(activity);
    }

    @Override
    protected void initLayout() {

    }

    public PurchaseDialog showOrder(IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        if (isFromAppStore(superActivity) || isDemoApp(superActivity)) {
            showOrderLayout(orderInfo, callback);
        } else {
            showStoreLayout(callback);
        }
        return this;
    }

    @Override
    public void onHide() {
        super.onHide();
        if (isShowing()) {
            hide();
            reshowable = false;
        } else {
            reshowable = true;
        }
    }

    @Override
    public void onReShow() {
        super.onReShow();
        if (!reshowable) {
            show();
            reshowable = true;
        }
    }

    private void showStoreLayout(ISDK.Callback<String> callback) {
        this.callback = callback;
        StorePayLayout layout = new StorePayLayout(this, superActivity, callback);
        layout.init(this);
    }

    private void showOrderLayout(IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        this.callback = callback;
        OrderPayLayout layout = new OrderPayLayout(this, superActivity, orderInfo, callback);
        layout.init(this);
    }

    public static boolean isDemoApp(Context context) {
        final int labelRes = context.getApplicationContext().getApplicationInfo().labelRes;
        // A label set as a literal string has no resource ID, so only a resource-backed label
        // whose text contains SDKDemo marks the demo app.
        if (labelRes <= 0) return false;
        final String label_string = context.getString(labelRes);
        BlackLog.showLogD("isSdkDebugFromApplicationLab -> label_string = " + label_string);
        if (TextUtils.isEmpty(label_string)) {
            return false;
        }
        return label_string.contains("SDKDemo");
    }

    public boolean isFromAppStore(Context context) {
        String installerPackageName = ApkUtils.getInstallMarkerPackageName(context);
        BlackLog.showLogD("installerPackageName -> " + installerPackageName);
        // An empty or missing installer name gives false; otherwise only a name starting with the
        // checked prefix counts.
        if (TextUtils.isEmpty(installerPackageName)) {
            return false;
        } else if (installerPackageName.startsWith("com.amazon")) {
            return true;
        }
        return false;
    }
}
