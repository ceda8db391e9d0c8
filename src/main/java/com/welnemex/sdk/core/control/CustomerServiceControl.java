/*
 * Tracks the unread-reply state of customer service through setRedPoint, which sets the float-ball
 * dot and tells the game's listener in one step. updateCustomerRedPoint asks the server and
 * applies its count, while openPage clears the state locally when it opens the page.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.entity.CustomerServiceEntity;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The customer-service page and its red point (unread replies), shown on the float ball and
 * told to the game's listener.
 */
public class CustomerServiceControl {
    private static final String TAG = "CustomerServiceControl";
    private static ISDK.CustomerRedPointListener redPointListener;

    /**
     * Opening the page reads the replies, so the red point goes.
     */
    public static void openPage(Activity act) {
        if (act == null || act.isFinishing()) {
            return;
        }
        // The page link is taken from a check-token request built for this activity.
        String url = new CustomerServiceEntity.CheckTokenRequest(act).getPageUrl();
        WebDialog.create(act).loadLinksInApp(url, null).show();
        // Cleared on opening without asking the server, so a later updateCustomerRedPoint may set
        // it again.
        setRedPoint(false);
    }

    public static void setCustomerRedPointListener(ISDK.CustomerRedPointListener listener) {
        redPointListener = listener;
    }

    public static void updateCustomerRedPoint(Context ctx) {
        if (ctx == null) {
            return;
        }
        RequestControl.getInstance().doPost(new CustomerServiceEntity.RedPointRequest(ctx), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                CustomerServiceEntity.RedPointResponse response = new CustomerServiceEntity.RedPointResponse(data);
                if (response.isSuccess()) {
                    // Any count above zero sets the dot: 3 gives true and 0 clears it. A failed
                    // response leaves the current state unchanged.
                    setRedPoint(response.getRedPoint() > 0);
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                BlackLog.showLogE(TAG, "updateCustomerRedPoint -> " + info);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private static void setRedPoint(boolean show) {
        if (show) {
            FloatBallInfo.getInstance().addCustomerServiceRedDot();
        } else {
            FloatBallInfo.getInstance().removeCustomerServiceRedDot();
        }
        // The float ball is updated even when no listener is set.
        if (redPointListener != null) {
            redPointListener.onRedPoint(show);
        }
    }
}
