/*
 * Fetches the GAM state and url for the current role into GamInfo and opens that url in an in-app
 * web dialog. getGamConfigInfo only fetches. popUpGamWindow shows at once when a state is known,
 * or fetches first and then shows on the same activity. A state of 2 adds the gift red dot in
 * FloatBallInfo, and opening the window removes it.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.entity.CustomerServiceEntity;
import com.welnemex.sdk.core.data.entity.GamEntity;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GamInfo;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The GAM (gift-code assistant) window. Its state is fetched per role on role enter.
 */
public class GamControl {
    private static final String TAG = "GamControl";

    public static void getGamConfigInfo(Context ctx) {
        fetch(ctx, null);
    }

    /**
     * Opens the window of the current role, fetching its state first when none is known.
     */
    public static void popUpGamWindow(final Activity act) {
        if (act == null || act.isFinishing()) {
            return;
        }
        // A state below 0 is taken as not fetched yet; the window is then opened from the fetch
        // callback instead.
        if (GamInfo.getInstance().getGamState() < 0) {
            fetch(act, act);
            return;
        }
        show(act);
    }

    private static void fetch(Context ctx, final Activity showOn) {
        if (ctx == null) {
            return;
        }
        RequestControl.getInstance().doPost(new GamEntity.GamConfigRequest(ctx), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                GamEntity.GamConfigResponse response = new GamEntity.GamConfigResponse(data);
                if (!response.isSuccess()) {
                    BlackLog.showLogW(TAG, "getGamConfigInfo -> " + response.getErrorMsg());
                    return;
                }
                GamInfo.getInstance().setGamInfo(response.getGamState(), response.getGamUrl());
                if (response.getGamState() == 2) {
                    FloatBallInfo.getInstance().addGamGiftRedDot();
                }
                // showOn is null for a plain fetch, so only popUpGamWindow's path opens the
                // window. A failed response or request opens nothing.
                if (showOn != null && !showOn.isFinishing()) {
                    show(showOn);
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                BlackLog.showLogE(TAG, "getGamConfigInfo -> " + info);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private static void show(Activity act) {
        String url = GamInfo.getInstance().getGamUrl();
        // A state of 0 or less, or an empty url, keeps the window closed with only a log line.
        if (GamInfo.getInstance().getGamState() <= 0 || TextUtils.isEmpty(url)) {
            BlackLog.showLogW(TAG, "popUpGamWindow -> GAM is off for this role");
            return;
        }
        // The url suffix of a CustomerServiceEntity.CheckTokenRequest is spliced onto the url; if
        // that gives an empty result, the bare url is loaded.
        String page = CheckUtil.checkLinkAndSpliceParameter(url, new CustomerServiceEntity.CheckTokenRequest(act).getUrlSuffix());
        FloatBallInfo.getInstance().removeGamGiftRedDot();
        WebDialog.create(act).loadLinksInApp(TextUtils.isEmpty(page) ? url : page, null).show();
    }
}
