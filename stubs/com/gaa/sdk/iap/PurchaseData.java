// Stand-in for the ONE store in-app purchase SDK (com.gaa.sdk.iap), written from its caller OneStoreApi: only the members it calls.
package com.gaa.sdk.iap;

public class PurchaseData {
    private final String orderId;
    private final String productId;

    public PurchaseData(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }
}
