// Stand-in for Google Play Billing (com.android.billingclient.api), written from its caller BillingHelper: only the members it calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
