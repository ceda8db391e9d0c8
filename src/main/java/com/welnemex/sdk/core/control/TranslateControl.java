/*
 * Sends a batch of texts to the SDK server for translation into one target language and returns
 * the results in the same order. init only keeps an application context, which translateText falls
 * back on when it is called without a context.
 */
package com.welnemex.sdk.core.control;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.entity.TranslateEntity;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Translates game texts through the SDK server.
 */
public class TranslateControl {
    private static final String TAG = "TranslateControl";
    private static Context appContext;

    /**
     * Keeps the context for later calls; the service needs no other set-up.
     */
    public static void init(Context context, ISDK.InitListener listener) {
        if (context == null) {
            if (listener != null) {
                listener.onError(new ErrorInfo(-1, "translateInit: context is null"));
            }
            return;
        }
        // The static field keeps the application context rather than, for example, an activity;
        // the given context is used only when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BlackLog.showLogD(TAG, "init done");
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * @param callback gets the translations in the order of texts
     */
    public static void translateText(Context context, final String[] texts, String targetCode, final ISDK.Callback<String[]> callback) {
        // A non-null context passed here wins. Otherwise init must have run first, or the call
        // fails with the missing-input error below.
        Context ctx = context != null ? context : appContext;
        if (ctx == null || texts == null || texts.length == 0 || TextUtils.isEmpty(targetCode)) {
            if (callback != null) {
                callback.onError(new ErrorInfo(-1, "translateText: context, texts or target language missing"));
            }
            return;
        }
        RequestControl.getInstance().doPost(new TranslateEntity.TranslateRequest(ctx, texts, targetCode), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                TranslateEntity.TranslateResponse response = new TranslateEntity.TranslateResponse(data);
                // With no callback the answer is parsed and then dropped.
                if (callback == null) {
                    return;
                }
                String[] result = response.getTexts();
                // The counts must match: three texts need exactly three results. A short or
                // missing array is reported as ERR_RESPONSE_NULL even when the server state is
                // success.
                if (response.isSuccess() && result != null && result.length == texts.length) {
                    callback.onSuccess(result);
                } else if (response.isSuccess()) {
                    callback.onError(SdkError.ERR_RESPONSE_NULL);
                } else {
                    callback.onError(new ErrorInfo(response.getState(), response.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                if (callback != null) {
                    callback.onError(info);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
