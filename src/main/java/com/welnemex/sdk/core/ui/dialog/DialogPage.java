package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;

import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * A page of the dialogs in this package that has no presenter and keeps no state: only initView
 * and onClick are left to the page.
 */
abstract class DialogPage extends BaseLayout {

    DialogPage(Activity activity) {
        super(activity);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void saveState() {
    }

    @Override
    protected void restoreState() {
    }

    @Override
    protected void onLoadingDialogCancel() {
    }

    @Override
    public void onPresentSuccess(int requestId, BaseEntity.Response response) {
    }

    @Override
    public void onPresentError(int requestId, ErrorInfo errorInfo) {
    }
}
