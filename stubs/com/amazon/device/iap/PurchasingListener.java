// Stand-in for the Amazon Appstore SDK (com.amazon.device.iap), written from its caller AmazonApi: only the members it calls.
package com.amazon.device.iap;

import java.util.List;

public interface PurchasingListener {
    void onUserDataResponse(String userId, String marketplace);

    void onPurchaseUpdatesResponse(List<String> receiptIds);
}
