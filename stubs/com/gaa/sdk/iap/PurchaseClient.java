// Stand-in for the ONE store in-app purchase SDK (com.gaa.sdk.iap), written from its caller OneStoreApi: only the members it calls.
// It answers unpaid: no purchase is ever made through it, so the owned list is empty unless a test
// fills it.
package com.gaa.sdk.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseClient {
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_SERVICE_UNAVAILABLE = 2;

    public interface ConnectionListener {
        void onSetupFinished(int responseCode);
    }

    public interface QueryPurchasesListener {
        void onPurchasesResponse(int responseCode, List<PurchaseData> purchases);
    }

    public static final List<PurchaseData> owned = new ArrayList<>();
    private boolean ready;

    public static PurchaseClient newInstance(Context context, String licenseKey) {
        return new PurchaseClient();
    }

    public void startConnection(final ConnectionListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onSetupFinished(RESPONSE_OK);
            }
        });
    }

    public void queryPurchasesAsync(final QueryPurchasesListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onPurchasesResponse(RESPONSE_SERVICE_UNAVAILABLE, new ArrayList<PurchaseData>());
                    return;
                }
                listener.onPurchasesResponse(RESPONSE_OK, new ArrayList<>(owned));
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
