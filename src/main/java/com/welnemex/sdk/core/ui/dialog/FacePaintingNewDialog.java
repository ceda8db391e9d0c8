package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.data.info.FacePaintingNewInfo;
import com.welnemex.sdk.core.ui.layout.FacePaintingNewLayout;

import java.util.ArrayList;

/**
 * Image overlay carousel (face painting). The layout walks through the items and closes the dialog
 * through dismissDialog after the last one. hasFacePaintingShown is set once an overlay has been
 * shown, so the strategy station does not open another one.
 */
public class FacePaintingNewDialog extends BaseDialog {

    public static boolean hasFacePaintingShown = false;

    private ArrayList<FacePaintingNewInfo.FacePaintingItem> items = new ArrayList<>();
    private WebView webView;
    private boolean closed = false;

    private FacePaintingNewDialog(Activity activity) {
        super(activity);
        that = this;
        setCanceledOnTouchOutside(false);
    }

    public static FacePaintingNewDialog create(Activity activity) {
        return new FacePaintingNewDialog(activity);
    }

    public FacePaintingNewDialog setItems(ArrayList<FacePaintingNewInfo.FacePaintingItem> items) {
        if (items != null) {
            this.items = items;
        }
        initLayout();
        return this;
    }

    @Override
    protected void initLayout() {
        new FacePaintingNewLayout(this, items, superActivity).init(this);
    }

    @Override
    public void show() {
        // The layout may already have closed the dialog (no item could be shown).
        if (closed) {
            return;
        }
        super.show();
        hasFacePaintingShown = true;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves an internal page that was opened from an image.
        if (webView != null && webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        dismissDialog();
    }

    public void dismissDialog() {
        closed = true;
        if (isShowing()) {
            dismiss();
        } else if (mLayout != null) {
            mLayout.onDestroy();
            mLayout = null;
        }
        webView = null;
    }
}
