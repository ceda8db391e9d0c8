/*
 * Displays a URL in a WebView inside the dialog and reports how the visit ended. Each load method
 * calls loadPage, which stores the callback, inflates the layout, sizes the window, enables
 * JavaScript and DOM storage, installs the link handler and starts loading. initLayout runs only
 * from there, so a load method must be called before show. onPageFinished keeps loadedUrl current,
 * and dismiss reads it when it releases the WebView and settles the callback.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.control.OpenUrlControl;
import com.welnemex.sdk.frame.ISDK;

/**
 * In-app web page: a WebView with a close button. Full-screen pages and in-app links fill the
 * screen; the red packet page is a centred window. http(s) links stay in the WebView, other schemes
 * are handed to OpenUrlControl. The optional callback is told once, when the dialog closes:
 * onSuccess(url of the last loaded page), or onCancel if no page finished loading.
 */
public class WebDialog extends BaseDialog {

    private WebView webView;
    private ISDK.Callback<String> callback;
    /**
     * Null until a page finishes loading; after that it holds the last finished URL, including
     * pages reached through links.
     */
    private String loadedUrl;

    private WebDialog(Activity activity) {
        super(activity);
        that = this;
        setCanceledOnTouchOutside(false);
    }

    public static WebDialog create(Activity activity) {
        return new WebDialog(activity);
    }

    public WebDialog loadPageFullScreen(String url, ISDK.Callback<String> callback) {
        return loadPage(url, callback, true);
    }

    /**
     * The red packet page gets a window of four fifths of the display in each dimension; the other
     * two loaders fill the screen.
     */
    public WebDialog loadRedPacketPage(String url, ISDK.Callback<String> callback) {
        return loadPage(url, callback, false);
    }

    public WebDialog loadLinksInApp(String url, ISDK.Callback<String> callback) {
        return loadPage(url, callback, true);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.vsdk_layout_web_dialog);
        webView = findViewById(R.id.layout_web_dialog_webview);
        ImageView closeImage = findViewById(R.id.layout_web_dialog_close_iv);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebDialog loadPage(String url, ISDK.Callback<String> callback, boolean fullScreen) {
        this.callback = callback;
        initLayout();
        Window window = getWindow();
        if (window != null) {
            if (fullScreen) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                // Example: a 1080 by 2400 display gives a window of 864 by 1920 pixels; integer
                // division drops any remainder.
                int width = superActivity.getResources().getDisplayMetrics().widthPixels;
                int height = superActivity.getResources().getDisplayMetrics().heightPixels;
                window.setLayout(width * 4 / 5, height * 4 / 5);
            }
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning false lets the WebView load http and https itself. Any other scheme is
                // handed to OpenUrlControl and returns true, so the WebView never tries to load
                // it.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                OpenUrlControl.openLinks(superActivity, link);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                BlackLog.showLogD("WebDialog onPageFinished -> " + link);
                loadedUrl = link;
            }
        });
        BlackLog.showLogD("WebDialog load -> " + url);
        // A null url is replaced so that loadUrl always receives a string.
        webView.loadUrl(url == null ? "" : url);
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; on the first page it closes the dialog.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (webView != null) {
            // Pauses the WebView while the dialog is hidden; onReShow resumes it.
            webView.onPause();
        }
    }

    @Override
    public void onReShow() {
        super.onReShow();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void dismiss() {
        // After the base dismiss, the WebView is destroyed and dropped, so a later back press or
        // pause finds null and skips it.
        super.dismiss();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (callback != null) {
            // Cleared before the call, so a dismiss triggered from inside the callback cannot
            // report twice.
            ISDK.Callback<String> cb = callback;
            callback = null;
            if (loadedUrl != null) {
                cb.onSuccess(loadedUrl);
            } else {
                cb.onCancel();
            }
        }
    }
}
