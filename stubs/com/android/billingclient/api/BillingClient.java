// Stand-in for Google Play Billing (com.android.billingclient.api), written from its caller BillingHelper: only the members it calls.
// It answers unpaid: a purchase flow comes back as cancelled by the user. Only a test may set
// testPaid so that a flow comes back paid. Products are those put in the catalogue (id -> price).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs every callback on the main looper with no Play Store behind it: startConnection always
 * reports OK and never calls onBillingServiceDisconnected, whereas Play's client can fail to
 * connect or lose the connection. Purchases live only in a static in-memory list shared by every
 * client in the process, so unlike Play, where they belong to the user's account, they vanish when
 * the process ends.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Product id -> formatted price, for both product types. */
    public static final Map<String, String> catalogue = new LinkedHashMap<>();
    /** Test-only switch: false (unpaid) unless a test sets it. */
    public static boolean testPaid = false;
    private static final List<Purchase> owned = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(BillingResponseCode.OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(final List<String> productIds, final String productType, final ProductDetailsResponseListener detailsListener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    detailsListener.onProductDetailsResponse(BillingResponseCode.SERVICE_UNAVAILABLE, new ArrayList<ProductDetails>());
                    return;
                }
                List<ProductDetails> list = new ArrayList<>();
                for (String id : productIds) {
                    if (catalogue.containsKey(id)) {
                        list.add(new ProductDetails(id, productType, catalogue.get(id)));
                    }
                }
                detailsListener.onProductDetailsResponse(BillingResponseCode.OK, list);
            }
        });
    }

    /**
     * Starts the purchase of one product; oldProductId (may be null) names the subscription it
     * replaces. The result goes to the PurchasesUpdatedListener.
     */
    public int launchBillingFlow(Activity activity, final ProductDetails details, final String obfuscatedAccountId, final String oldProductId) {
        if (!ready) {
            return BillingResponseCode.SERVICE_UNAVAILABLE;
        }
        if (activity == null || details == null) {
            return BillingResponseCode.DEVELOPER_ERROR;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!testPaid) {
                    listener.onPurchasesUpdated(BillingResponseCode.USER_CANCELED, null);
                    return;
                }
                synchronized (owned) {
                    if (oldProductId != null) {
                        for (int i = owned.size() - 1; i >= 0; i--) {
                            if (owned.get(i).getProducts().contains(oldProductId)) {
                                owned.remove(i);
                            }
                        }
                    }
                    // Order ids and tokens are random UUID pieces made here; this method opens no
                    // Play purchase screen and returns a bare int code, unlike Play's
                    // launchBillingFlow, which shows its own UI and returns a BillingResult.
                    Purchase purchase = new Purchase("GPA." + UUID.randomUUID().toString().substring(0, 18),
                            details.getProductId(), details.getProductType(),
                            UUID.randomUUID().toString().replace("-", ""), obfuscatedAccountId);
                    owned.add(purchase);
                    List<Purchase> list = new ArrayList<>();
                    list.add(purchase);
                    listener.onPurchasesUpdated(BillingResponseCode.OK, list);
                }
            }
        });
        return BillingResponseCode.OK;
    }

    public void queryPurchasesAsync(final String productType, final PurchasesResponseListener purchasesListener) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> list = new ArrayList<>();
                synchronized (owned) {
                    for (Purchase purchase : owned) {
                        if (purchase.getProductType().equals(productType)) {
                            list.add(purchase);
                        }
                    }
                }
                purchasesListener.onQueryPurchasesResponse(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_UNAVAILABLE, list);
            }
        });
    }

    /** Consumes an in-app purchase (it is no longer owned). */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        finish(purchaseToken, true, consumeListener);
    }

    /** Acknowledges a subscription (it stays owned). */
    public void acknowledgePurchase(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        finish(purchaseToken, false, consumeListener);
    }

    private void finish(final String purchaseToken, final boolean consume, final ConsumeResponseListener consumeListener) {
        post(new Runnable() {
            @Override
            public void run() {
                int code = BillingResponseCode.ITEM_NOT_OWNED;
                synchronized (owned) {
                    for (int i = 0; i < owned.size(); i++) {
                        if (owned.get(i).getPurchaseToken().equals(purchaseToken)) {
                            if (consume) {
                                owned.remove(i);
                            } else {
                                owned.get(i).acknowledged = true;
                            }
                            code = BillingResponseCode.OK;
                            break;
                        }
                    }
                }
                consumeListener.onConsumeResponse(code, purchaseToken);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
