/*
 * Puts Amazon sign-in and Appstore purchasing behind one lazily created singleton. init keeps the
 * application context, registers a purchasing listener that only logs, and requests user data.
 * onCreate builds a RequestContext for an activity and registers an authorize listener. login
 * stores the game's callback, rebuilds the context if the activity differs, and calls authorize.
 * The listener hands each outcome to the stored callback and clears it. onResume forwards to the
 * RequestContext and, once init has run, requests purchase updates.
 */
package com.welnemex.sdk.core.thirdparty.amazon;

import android.app.Activity;
import android.app.Application;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.frame.ISDK;

import java.util.List;

/**
 * Amazon: Login with Amazon (user type 7) and the Appstore purchasing listener (user data and
 * unfulfilled receipts).
 */
public class AmazonApi extends BaseThirdPartyApi {
    private static final String TAG = AmazonApi.class.getSimpleName();
    public static final int USER_TYPE = 7;
    private static AmazonApi instance;
    /**
     * Null until onCreate or login runs with a non-null activity, and bound to that one activity.
     */
    private RequestContext requestContext;
    /**
     * Shared between login and the authorize listener. login sets it just before authorize, and
     * whichever of onSuccess, onError or onCancel runs takes it and clears it. A second login
     * before the first reply overwrites it, so only the newer callback hears back.
     */
    private ISDK.Callback<String> loginCallback;

    private AmazonApi() {
    }

    public static AmazonApi getInstance() {
        if (instance == null) {
            synchronized (AmazonApi.class) {
                if (instance == null) {
                    instance = new AmazonApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        // NoClassDefFoundError is caught as well as Exception, so when the Amazon libraries are
        // missing from the build the check returns false instead of crashing.
        try {
            return super.isClassRun(stackTraceElement, PurchasingService.class, AuthorizationManager.class, RequestContext.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    public void init(Application application) {
        // Runs before the repeat check, so the application is kept even when init is called again.
        keepContext(application);
        if (hasInit) {
            return;
        }
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        PurchasingService.registerListener(application, new PurchasingListener() {
            @Override
            public void onUserDataResponse(String userId, String marketplace) {
                BlackLog.showLogD(TAG, "onUserDataResponse " + userId + " " + marketplace);
            }

            @Override
            public void onPurchaseUpdatesResponse(List<String> receiptIds) {
                BlackLog.showLogD(TAG, "onPurchaseUpdatesResponse unfulfilled = " + receiptIds.size());
            }
        });
        // The reply arrives in onUserDataResponse above, which only logs it.
        PurchasingService.getUserData();
    }

    /** Binds the sign-in flow to the activity. */
    public void onCreate(Activity act) {
        if (act == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        requestContext = RequestContext.create(act);
        requestContext.registerListener(new AuthorizeListener() {
            @Override
            public void onSuccess(AuthorizeResult result) {
                // The field is copied and cleared before notifying. If the callback starts a new
                // login, the new callback it stores is not wiped afterwards.
                ISDK.Callback<String> callback = loginCallback;
                loginCallback = null;
                notifySuccess(callback, accountJson(USER_TYPE, "amazon", result.getUserId(), result.getAccessToken(), result.getUserName()));
            }

            @Override
            public void onError(Exception error) {
                ISDK.Callback<String> callback = loginCallback;
                loginCallback = null;
                notifyError(callback, -1, error.toString());
            }

            @Override
            public void onCancel() {
                ISDK.Callback<String> callback = loginCallback;
                loginCallback = null;
                notifyCancel(callback);
            }
        });
    }

    /** Hands over a sign-in result that came while the activity was away, and asks for unfulfilled receipts. */
    public void onResume() {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        if (requestContext != null) {
            requestContext.onResume();
        }
        if (hasInit) {
            PurchasingService.getPurchaseUpdates(false);
        }
    }

    /**
     * Login with Amazon. onSuccess gets the account JSON (BaseThirdPartyApi.accountJson).
     */
    public void login(Activity act, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            // Every local failure in this class reports code -1.
            notifyError(callback, -1, "Amazon SDK unavailable");
            return;
        }
        if (act == null) {
            notifyError(callback, -1, "activity is null");
            return;
        }
        // The context is rebuilt when none exists or it was made for another activity, so
        // authorize always runs against the activity passed in.
        if (requestContext == null || requestContext.getActivity() != act) {
            onCreate(act);
        }
        loginCallback = callback;
        AuthorizationManager.authorize(requestContext);
    }
}
