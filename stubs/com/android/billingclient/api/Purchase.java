// Stand-in for Google Play Billing (com.android.billingclient.api), written from its caller BillingHelper: only the members it calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Holds one purchase made by this BillingClient stub; getOriginalJson builds a JSON of six fields
 * from its own values, unlike Play, which hands back the JSON string it produced for the purchase.
 */
public class Purchase {
    private final String orderId;
    private final String productId;
    private final String productType;
    private final String purchaseToken;
    private final String obfuscatedAccountId;
    private final long purchaseTime;
    boolean acknowledged;

    Purchase(String orderId, String productId, String productType, String purchaseToken, String obfuscatedAccountId) {
        this.orderId = orderId;
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.purchaseTime = System.currentTimeMillis();
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    String getProductType() {
        return productType;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getOriginalJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("productId", productId);
            json.put("purchaseToken", purchaseToken);
            json.put("obfuscatedAccountId", obfuscatedAccountId);
            json.put("purchaseTime", purchaseTime);
            json.put("acknowledged", acknowledged);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /** The stand-in has no signing key, so the signature is empty. */
    public String getSignature() {
        return "";
    }
}
