/*
 * Wraps Google Play billing behind static calls. Each call first checks that the billing library
 * is present, then runs its work through connected, which builds one shared client on first use
 * and connects it before running a task. Purchases start in launch, which parks the caller's
 * callback and sku type in static fields. The client's update listener passes the result to
 * onPurchaseResult, which takes the callback back and answers it with a purchase JSON from toJson.
 * consumePurchase finishes a purchase; queryUnfinishedPurchases and onEnterGameRole gather open
 * ones and pass each to the listener set by setOrderReissueListener.
 */
package com.welnemex.sdk.core.thirdparty.google.iab;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.frame.ISDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Google Play billing, called statically by RechargeControl and Core.
 * A purchase answers onSuccess(purchase JSON: order_id, product_id, purchase_token, sku_type,
 * cp_order_id, original_json, signature), onCancel when the user cancels, onError otherwise.
 * The purchase stays unfinished until consumePurchase; unfinished purchases are handed to the
 * order-reissue listener when a role enters the game.
 */
public class BillingHelper extends BaseThirdPartyApi {
    private static final String TAG = BillingHelper.class.getSimpleName();
    public static final String SKU_INAPP = "inapp";
    public static final String SKU_SUBS = "subs";
    /**
     * The only instance; available uses it to reach the instance method isClassRun from static
     * code.
     */
    private static final BillingHelper helper = new BillingHelper();
    /**
     * Shared by every call; built once in connected from appContext and reused, even after a
     * disconnect.
     */
    private static BillingClient billingClient;
    /**
     * Callback of the purchase in flight. launch sets it just before the flow starts;
     * onPurchaseResult or a failed launch clears it. Only one purchase can be awaited at a time,
     * and a later launch replaces it.
     */
    private static ISDK.Callback<String> purchaseCallback;
    /**
     * Sku type of the purchase in flight, copied into the result JSON as sku_type; it keeps its
     * last value after the purchase ends.
     */
    private static String purchaseSkuType = SKU_INAPP;
    /**
     * Read when the unfinished purchases arrive, not when onEnterGameRole is called, so a listener
     * set in between still receives them.
     */
    private static ISDK.Callback<String> orderReissueListener;

    private BillingHelper() {
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        // Ignores the classes argument and always checks the two Play billing classes. Naming
        // BillingClient.class throws NoClassDefFoundError when the library is left out of the
        // build, and the catch turns that into false instead of a crash.
        try {
            return super.isClassRun(stackTraceElement, BillingClient.class, Purchase.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    private static boolean available() {
        // Index 3 skips getStackTrace, available and the public method that called it, so the
        // element passed is the frame of whoever called that public method.
        return helper.isClassRun(Thread.currentThread().getStackTrace()[3]);
    }

    /** Runs task once the billing client is connected; onError on the callback when it cannot be. */
    private static void connected(Context context, final ISDK.Callback<?> callback, final Runnable task) {
        keepContext(context);
        // The client is built only once, and its purchase listener routes every purchase update
        // into onPurchaseResult.
        if (billingClient == null) {
            // With no application context the client cannot be built, so the task is dropped and
            // the callback gets code -1.
            if (appContext == null) {
                notifyError(callback, -1, "no context for billing");
                return;
            }
            billingClient = BillingClient.newBuilder(appContext).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                    onPurchaseResult(responseCode, purchases);
                }
            }).build();
        }
        // A ready client runs the task at once on the calling thread; otherwise the task waits and
        // runs inside the setup callback, and only when setup answers OK.
        if (billingClient.isReady()) {
            task.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                BlackLog.showLogD(TAG, "onBillingSetupFinished " + responseCode);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    task.run();
                } else {
                    notifyError(callback, responseCode, "billing setup failed");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logs; the client is kept, and the next call finds it not ready and starts a
                // new connection before running its task.
                BlackLog.showLogW(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Answers the callback parked by launch. Example: OK with two purchases reports only the
     * first; USER_CANCELED calls onCancel; OK with an empty or null list, or any other code, goes
     * to onError with that code.
     */
    private static void onPurchaseResult(int responseCode, List<Purchase> purchases) {
        // Taken and cleared before notifying, so each parked callback is answered at most once,
        // and an update with no launch pending finds null.
        ISDK.Callback<String> callback = purchaseCallback;
        purchaseCallback = null;
        BlackLog.showLogD(TAG, "onPurchasesUpdated " + responseCode);
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            notifySuccess(callback, toJson(purchases.get(0), purchaseSkuType));
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            notifyCancel(callback);
        } else {
            notifyError(callback, responseCode, "purchase failed");
        }
    }

    /**
     * If a put throws, the fields added before it are still returned as the JSON.
     */
    private static String toJson(Purchase purchase, String skuType) {
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", purchase.getOrderId());
            // A purchase with no product ids yields an empty product_id instead of an exception.
            json.put("product_id", purchase.getProducts().isEmpty() ? "" : purchase.getProducts().get(0));
            json.put("purchase_token", purchase.getPurchaseToken());
            json.put("sku_type", skuType);
            json.put("cp_order_id", purchase.getObfuscatedAccountId());
            json.put("original_json", purchase.getOriginalJson());
            json.put("signature", purchase.getSignature());
        } catch (JSONException e) {
            BlackLog.showLogE(TAG, e.toString());
        }
        return json.toString();
    }

    /** Connects the billing client early (idempotent). */
    public static void init(Context context) {
        if (!available()) {
            return;
        }
        // No callback is passed, so a successful setup shows only in the log.
        connected(context, null, new Runnable() {
            @Override
            public void run() {
                BlackLog.showLogD(TAG, "billing ready");
            }
        });
    }

    /**
     * Product id -> formatted price for the ids the store knows; unknown ids are left out.
     */
    public static void queryProducts(Context context, final List<String> productIds, final String skuType,
                                     final ISDK.Callback<HashMap<String, String>> callback) {
        if (!available()) {
            notifyError(callback, -1, "Google Play billing unavailable");
            return;
        }
        connected(context, callback, new Runnable() {
            @Override
            public void run() {
                billingClient.queryProductDetailsAsync(productIds, skuType, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(int responseCode, List<ProductDetails> list) {
                        // Any non-OK code ends in onError, and no map is delivered.
                        if (responseCode != BillingClient.BillingResponseCode.OK) {
                            notifyError(callback, responseCode, "product query failed");
                            return;
                        }
                        HashMap<String, String> prices = new HashMap<>();
                        // Ids the store does not return are simply absent. Example: asking for a
                        // and b when only a comes back gives a map holding a alone.
                        for (ProductDetails details : list) {
                            prices.put(details.getProductId(), details.getFormattedPrice());
                        }
                        notifySuccess(callback, prices);
                    }
                });
            }
        });
    }

    /**
     * Buys productId (skuType SKU_INAPP or SKU_SUBS). cpOrderId (the SDK's order number) travels
     * with the purchase as cp_order_id.
     */
    public static void launchPurchase(Activity act, String productId, String skuType, String cpOrderId, ISDK.Callback<String> callback) {
        launch(act, productId, skuType, cpOrderId, null, callback);
    }

    /** Replaces the subscription currentProductId with productId. */
    public static void launchSubscriptionChange(Activity act, String productId, String currentProductId, String cpOrderId,
                                                ISDK.Callback<String> callback) {
        launch(act, productId, SKU_SUBS, cpOrderId, currentProductId, callback);
    }

    /**
     * Shared by both public purchase calls; oldProductId is null for a plain purchase and holds
     * the current subscription for a change. Product details are fetched first because the billing
     * flow is launched from them.
     */
    private static void launch(final Activity act, final String productId, final String skuType, final String cpOrderId,
                               final String oldProductId, final ISDK.Callback<String> callback) {
        if (!available()) {
            notifyError(callback, -1, "Google Play billing unavailable");
            return;
        }
        if (act == null) {
            notifyError(callback, -1, "activity is null");
            return;
        }
        connected(act, callback, new Runnable() {
            @Override
            public void run() {
                List<String> ids = new ArrayList<>();
                ids.add(productId);
                billingClient.queryProductDetailsAsync(ids, skuType, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(int responseCode, List<ProductDetails> list) {
                        // A failed query and an empty result are both reported as
                        // ITEM_UNAVAILABLE, whatever code the query returned.
                        if (responseCode != BillingClient.BillingResponseCode.OK || list.isEmpty()) {
                            notifyError(callback, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "product not found: " + productId);
                            return;
                        }
                        // Parked before the flow starts so that onPurchaseResult, which runs when
                        // the flow ends, finds them.
                        purchaseCallback = callback;
                        purchaseSkuType = skuType;
                        int code = billingClient.launchBillingFlow(act, list.get(0), cpOrderId, oldProductId);
                        if (code != BillingClient.BillingResponseCode.OK) {
                            // Cleared on a failed start so that a later update cannot reach this
                            // caller; the caller hears of the failure directly instead.
                            purchaseCallback = null;
                            notifyError(callback, code, "billing flow failed");
                        }
                    }
                });
            }
        });
    }

    /**
     * Finishes a purchase once the server has credited it: consumes an in-app product,
     * acknowledges a subscription. onSuccess(purchaseToken).
     */
    public static void consumePurchase(Context context, final String purchaseToken, final String skuType, final ISDK.Callback<String> callback) {
        if (!available()) {
            notifyError(callback, -1, "Google Play billing unavailable");
            return;
        }
        connected(context, callback, new Runnable() {
            @Override
            public void run() {
                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String token) {
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            notifySuccess(callback, token);
                        } else {
                            notifyError(callback, responseCode, "consume failed");
                        }
                    }
                };
                // Subscriptions are acknowledged, and every other skuType, an unknown one
                // included, is consumed. Both answer through the same listener, so onSuccess
                // carries the token either way.
                if (SKU_SUBS.equals(skuType)) {
                    billingClient.acknowledgePurchase(purchaseToken, listener);
                } else {
                    billingClient.consumeAsync(purchaseToken, listener);
                }
            }
        });
    }

    /** Purchase JSONs of the in-app purchases not consumed yet and the subscriptions not acknowledged. */
    public static void queryUnfinishedPurchases(Context context, final ISDK.Callback<List<String>> callback) {
        if (!available()) {
            notifyError(callback, -1, "Google Play billing unavailable");
            return;
        }
        connected(context, callback, new Runnable() {
            @Override
            public void run() {
                final List<String> result = new ArrayList<>();
                // Two queries run in sequence on one result list, in-app first. The callback fires
                // once, after the subscription query, with both kinds in one list.
                billingClient.queryPurchasesAsync(SKU_INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(int responseCode, List<Purchase> purchases) {
                        // In-app purchases are added unfiltered; only subscriptions are filtered,
                        // by acknowledgement, below.
                        for (Purchase purchase : purchases) {
                            result.add(toJson(purchase, SKU_INAPP));
                        }
                        billingClient.queryPurchasesAsync(SKU_SUBS, new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(int responseCode, List<Purchase> purchases) {
                                for (Purchase purchase : purchases) {
                                    if (!purchase.isAcknowledged()) {
                                        result.add(toJson(purchase, SKU_SUBS));
                                    }
                                }
                                notifySuccess(callback, result);
                            }
                        });
                    }
                });
            }
        });
    }

    /** RechargeControl's handler for unfinished purchases (verify at the server, then consumePurchase). */
    public static void setOrderReissueListener(ISDK.Callback<String> listener) {
        orderReissueListener = listener;
    }

    /**
     * Once a role has entered the game, hands every unfinished purchase to the order-reissue
     * listener. act may be null (the application context kept at start is used then).
     */
    public static void onEnterGameRole(Activity act) {
        if (!available()) {
            return;
        }
        // An activity is preferred, and the kept application context is used when none is given;
        // with neither, the lookup is skipped with a warning.
        Context context = act != null ? act : appContext;
        if (context == null) {
            BlackLog.showLogW(TAG, "onEnterGameRole -> no context");
            return;
        }
        queryUnfinishedPurchases(context, new ISDK.Callback<List<String>>() {
            @Override
            public void onSuccess(List<String> purchases) {
                BlackLog.showLogD(TAG, "onEnterGameRole unfinished = " + purchases.size());
                // With no listener set, the purchases are only counted in the log.
                if (orderReissueListener == null) {
                    return;
                }
                // Each purchase JSON reaches the listener as its own onSuccess call, in-app
                // purchases first, then subscriptions.
                for (String purchase : purchases) {
                    orderReissueListener.onSuccess(purchase);
                }
            }

            @Override
            public void onError(com.welnemex.sdk.frame.info.ErrorInfo errorInfo) {
                // Failures are only logged; the listener is not told.
                BlackLog.showLogW(TAG, "onEnterGameRole " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
