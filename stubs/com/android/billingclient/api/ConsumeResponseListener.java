// Stand-in for Google Play Billing (com.android.billingclient.api), written from its caller BillingHelper: only the members it calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
