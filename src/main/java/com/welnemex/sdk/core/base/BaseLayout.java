package com.welnemex.sdk.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Base of the pages shown inside a BaseDialog. init(dialog) attaches the presenter and builds the
 * views on every call, so a cached page can be put in again. Presenter results come back through
 * onPresentSuccess / onPresentError.
 */
public abstract class BaseLayout implements View.OnClickListener, View.OnTouchListener {

    protected Activity mGameAct;
    protected Context mCtx;

    private Dialog loadingDialog;

    public BaseLayout(Activity activity) {
        mGameAct = activity;
        mCtx = activity;
    }

    public void init(BaseDialog dialog) {
        if (dialog != null) {
            dialog.setLayout(this);
        }
        initPresenter();
        initView();
    }

    protected abstract void initPresenter();

    protected abstract void initView();

    protected abstract void saveState();

    protected abstract void restoreState();

    /**
     * The user cancelled the loading view while a request was running.
     */
    protected abstract void onLoadingDialogCancel();

    public abstract void onPresentSuccess(int requestId, BaseEntity.Response response);

    public abstract void onPresentError(int requestId, ErrorInfo errorInfo);

    /**
     * Press feedback only: the view is dimmed while touched. Returns false so the click still
     * fires.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.7f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
        }
        return false;
    }

    public void onDestroy() {
        dismissLoading();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Shows a cancellable loading view over the page. Cancelling it calls onLoadingDialogCancel.
     */
    public void showLoading() {
        if (mGameAct == null || mGameAct.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(mGameAct);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(mGameAct));
            Window window = loadingDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onLoadingDialogCancel();
                }
            });
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Hides the loading view; does nothing when none is showing.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
