/*
 * Holds one ONE store purchase client per process. init builds it from the manifest license key
 * and starts its connection; launchOrderReissue later asks it for purchases not yet consumed and
 * logs each one. Both steps check for the library first, and launchOrderReissue also needs the
 * client that init built.
 */
package com.welnemex.sdk.core.thirdparty.onestore;

import android.app.Application;
import android.content.Context;

import com.black.tools.log.BlackLog;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseData;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

import java.util.List;

/**
 * ONE store billing. After a role enters, launchOrderReissue looks up the paid but unconsumed
 * purchases. License key: manifest meta-data "onestore_license_key".
 */
public class OneStoreApi extends BaseThirdPartyApi {
    private static final String TAG = OneStoreApi.class.getSimpleName();
    private static OneStoreApi instance;
    /**
     * Null until init passes the library check; after that it is kept for the life of the
     * singleton.
     */
    private PurchaseClient purchaseClient;

    private OneStoreApi() {
    }

    public static OneStoreApi getInstance() {
        if (instance == null) {
            synchronized (OneStoreApi.class) {
                if (instance == null) {
                    instance = new OneStoreApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement, PurchaseClient.class, PurchaseData.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    public void init(Application application) {
        keepContext(application);
        if (hasInit) {
            return;
        }
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        purchaseClient = PurchaseClient.newInstance(application, getMetaData(application, "onestore_license_key"));
        // The connection result is only logged; launchOrderReissue neither waits for it nor checks
        // it.
        purchaseClient.startConnection(new PurchaseClient.ConnectionListener() {
            @Override
            public void onSetupFinished(int responseCode) {
                BlackLog.showLogD(TAG, "onSetupFinished " + responseCode);
            }
        });
    }

    public void launchOrderReissue(Context context) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // When init has not run, or found no library, there is no client, so only a warning is
        // logged.
        if (purchaseClient == null) {
            BlackLog.showLogW(TAG, "launchOrderReissue -> not started");
            return;
        }
        purchaseClient.queryPurchasesAsync(new PurchaseClient.QueryPurchasesListener() {
            @Override
            public void onPurchasesResponse(int responseCode, List<PurchaseData> purchases) {
                // Nothing is consumed or reported back here; each unconsumed order is written to
                // the warning log with its order and product ids.
                BlackLog.showLogD(TAG, "launchOrderReissue " + responseCode + " unconsumed = " + purchases.size());
                for (PurchaseData purchase : purchases) {
                    BlackLog.showLogW(TAG, "unconsumed order " + purchase.getOrderId() + " product " + purchase.getProductId());
                }
            }
        });
    }
}
