// Stand-in for Google Play Billing (com.android.billingclient.api), written from its caller BillingHelper: only the members it calls.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(int responseCode, List<ProductDetails> productDetailsList);
}
