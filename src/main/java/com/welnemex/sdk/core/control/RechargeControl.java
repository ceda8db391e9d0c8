/*
 * Runs a purchase in three stages: an order is created at the SDK server, the store bills for that
 * order id, and the purchase JSON the store returns is posted back to the server. That JSON is
 * written to a private preferences file, keyed by its purchase token, before the server is asked.
 * It is removed only after the server answers success, so whatever remains is sent again by
 * startOrderReissueHandler. The game's callback is wrapped in PayResult, shared by the purchase
 * dialog and the billing path, so only the first outcome closes the dialog and reaches the game.
 * Prices use a similar store-then-server fallback.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.core.data.entity.OrderEntity;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.thirdparty.adjust.AdjustApi;
import com.welnemex.sdk.core.thirdparty.google.iab.BillingHelper;
import com.welnemex.sdk.core.ui.dialog.PurchaseDialog;
import com.welnemex.sdk.core.ui.dialog.ResultDialog;
import com.welnemex.sdk.core.ui.layout.ResultLayout;
import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Purchases: SDK order at the server, store billing, then the server confirmation of the
 * purchase. A purchase is finished at the store (consumed / acknowledged) only after the server
 * has credited it; until then it is kept and sent again by the order-reissue handler. Core has
 * already run checkPayAllowed (debounce, solo-out, "sub_" prefix) before any start* call.
 */
public class RechargeControl {
    private static final String TAG = "RechargeControl";
    private static final int RESULT_FAILURE = 1;
    /**
     * Set by setSubmitCpTradeSnFlow and read each time orderInfo builds an order; null means no
     * trade number is requested.
     */
    private static ISDK.SubmitCpTradeSnListener submitCpTradeSnListener;

    public static void getProducts(Activity act, ArrayList<String> productIds, ISDK.Callback<HashMap<String, String>> callback) {
        // Plain products only; subscriptions need the overload with the SUBS type.
        getProducts(act, productIds, ISDK.ProductType.INAPP, callback);
    }

    /**
     * Product id -> price from the store; when the store cannot answer, from the server.
     */
    public static void getProducts(final Activity act, final ArrayList<String> productIds, final String skuType,
                                   final ISDK.Callback<HashMap<String, String>> callback) {
        BillingHelper.queryProducts(act, productIds, skuType, new ISDK.Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> prices) {
                // A null or empty price map is treated like a failure, so the server is asked
                // instead.
                if (prices == null || prices.isEmpty()) {
                    getServerProducts(act, productIds, skuType, callback);
                } else if (callback != null) {
                    callback.onSuccess(prices);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "store products unavailable: " + errorInfo);
                getServerProducts(act, productIds, skuType, callback);
            }

            @Override
            public void onCancel() {
                // A cancel from the store query is passed on, and the server is not asked.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    private static void getServerProducts(Activity act, ArrayList<String> productIds, String skuType,
                                          final ISDK.Callback<HashMap<String, String>> callback) {
        // The request's subscription flag is true only when skuType equals ProductType.SUBS.
        OrderEntity.ProductInfoRequest request = new OrderEntity.ProductInfoRequest(act, productIds,
                ISDK.ProductType.SUBS.equals(skuType));
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                OrderEntity.ProductInfoResponse response = new OrderEntity.ProductInfoResponse(result);
                if (callback == null) {
                    return;
                }
                // A server refusal becomes onError carrying the server's state and message.
                if (response.isSuccess()) {
                    callback.onSuccess(response.getPrices());
                } else {
                    callback.onError(new ErrorInfo(response.getState(), response.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public static void startIabPay(Activity act, String money, String moneyType, String gameName, String serverId,
                                   String serverName, String roleId, String roleName, String roleLevel, String goodsId,
                                   String goodsName, String goodsDesc, String productId, String productName,
                                   String cpTradeSn, String extData, ISDK.Callback<String> callback) {
        // The four start methods differ only in the subs flag and currentProductId: none for
        // one-time items and new subscriptions, the old product for a change, and productId itself
        // for a price change.
        startPurchase(act, orderInfo(money, moneyType, gameName, serverId, serverName, roleId, roleName, roleLevel,
                goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn, extData), false, null, callback);
    }

    public static void startIabSubs(Activity act, String money, String moneyType, String gameName, String serverId,
                                    String serverName, String roleId, String roleName, String roleLevel, String goodsId,
                                    String goodsName, String goodsDesc, String productId, String productName,
                                    String cpTradeSn, String extData, ISDK.Callback<String> callback) {
        startPurchase(act, orderInfo(money, moneyType, gameName, serverId, serverName, roleId, roleName, roleLevel,
                goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn, extData), true, null, callback);
    }

    /** Replaces the subscription currentProductId with productId. */
    public static void startIabSubsChange(Activity act, String money, String moneyType, String gameName, String serverId,
                                          String serverName, String roleId, String roleName, String roleLevel, String goodsId,
                                          String goodsName, String goodsDesc, String productId, String productName,
                                          String cpTradeSn, String extData, String currentProductId,
                                          ISDK.Callback<String> callback) {
        startPurchase(act, orderInfo(money, moneyType, gameName, serverId, serverName, roleId, roleName, roleLevel,
                goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn, extData), true, currentProductId, callback);
    }

    /** The user confirms the subscription at its new price: the subscription replaces itself. */
    public static void startIabSubsPriceChange(Activity act, String money, String moneyType, String gameName, String serverId,
                                               String serverName, String roleId, String roleName, String roleLevel, String goodsId,
                                               String goodsName, String goodsDesc, String productId, String productName,
                                               String cpTradeSn, String extData, ISDK.Callback<String> callback) {
        // Passing productId as the current product makes launchBilling take the
        // subscription-change path with the same product on both sides.
        startPurchase(act, orderInfo(money, moneyType, gameName, serverId, serverName, roleId, roleName, roleLevel,
                goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn, extData), true, productId, callback);
    }

    /**
     * The game's own trade number is asked from the listener when the game passed none.
     */
    private static IabOrderInfo orderInfo(String money, String moneyType, String gameName, String serverId,
                                          String serverName, String roleId, String roleName, String roleLevel,
                                          String goodsId, String goodsName, String goodsDesc, String productId,
                                          String productName, String cpTradeSn, String extData) {
        // Only an empty trade number calls the listener, which gets the product id; if the
        // listener then returns null, the order carries "".
        if (TextUtils.isEmpty(cpTradeSn) && submitCpTradeSnListener != null) {
            cpTradeSn = submitCpTradeSnListener.submitCpTradeSn(productId);
        }
        return new IabOrderInfo(money, moneyType, gameName, serverId, serverName, roleId, roleName, roleLevel,
                goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn == null ? "" : cpTradeSn, extData);
    }

    /**
     * Orders at the server, then opens the purchase dialog. The store layout starts the billing at
     * once; the order layout (Amazon installs, demo app) starts it on confirm through payOrder.
     */
    private static void startPurchase(final Activity act, final IabOrderInfo orderInfo, final boolean subs,
                                      final String currentProductId, final ISDK.Callback<String> callback) {
        // A missing or finishing activity fails at once with state -1, before any order is
        // created.
        if (act == null || act.isFinishing()) {
            if (callback != null) {
                callback.onError(new ErrorInfo(-1, "activity is not usable"));
            }
            return;
        }
        // A loading view is shown on act while the order request runs.
        RequestControl.getInstance().doPostAndLoadingView(act, new OrderEntity.OrderRequest(act, orderInfo, subs),
                new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        OrderEntity.OrderResponse response = new OrderEntity.OrderResponse(result);
                        // A success flag with no order id is also a failure, because billing and
                        // the cancel log both need that id.
                        if (!response.isSuccess() || TextUtils.isEmpty(response.getOrderId())) {
                            BlackLog.showLogE(TAG, "order failed: " + response.getErrorMsg());
                            if (callback != null) {
                                callback.onError(new ErrorInfo(response.getState(), response.getErrorMsg()));
                            }
                            return;
                        }
                        // The id is stored on the shared orderInfo before the dialog sees it, so
                        // payOrder and the cancel log read it from there.
                        orderInfo.setOrderId(response.getOrderId());
                        BlackLog.showLogI(TAG, "order " + response.getOrderId() + " product " + orderInfo.getProductId());
                        PurchaseDialog dialog = PurchaseDialog.create(act);
                        // Both the dialog and the billing started below report to this one
                        // PayResult.
                        PayResult payResult = new PayResult(act, dialog, callback);
                        dialog.showOrder(orderInfo, payResult);
                        dialog.show();
                        // Billing starts here unless the dialog reports a store install or the app
                        // is the demo app; in those cases it waits for payOrder.
                        if (!dialog.isFromAppStore(act) && !PurchaseDialog.isDemoApp(act)) {
                            launchBilling(act, orderInfo, currentProductId, payResult);
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        // Failures before an order exists reach the game directly, as there is no
                        // purchase dialog to close yet.
                        if (callback != null) {
                            callback.onError(errorInfo);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
    }

    /**
     * Runs the store purchase of an ordered product and confirms it at the server. The callback
     * gets the SDK order id on success.
     */
    public static void payOrder(Activity act, IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        // No current product is passed, so this always takes the plain purchase path.
        launchBilling(act, orderInfo, null, callback);
    }

    private static void launchBilling(final Activity act, final IabOrderInfo orderInfo, String currentProductId,
                                      final ISDK.Callback<String> callback) {
        ISDK.Callback<String> billingCallback = new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String purchase) {
                // A store success is not yet credited; the callback hears only after the server
                // confirms.
                confirmPurchase(act, purchase, callback);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogE(TAG, "billing failed: " + errorInfo);
                // The reason sent is "error:" followed by the error's state, or just "error:" when
                // no error info came; a state of 7, for example, gives "error:7".
                logPayCancel(act, orderInfo, "error:" + (errorInfo != null ? errorInfo.getState() : ""));
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onCancel() {
                logPayCancel(act, orderInfo, "cancel");
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };
        String productId = orderInfo.getProductId();
        // Whether this is a subscription depends on the product id prefix, not on how the purchase
        // was started. "sub_month" with current "sub_week" is a change, while "gem_100" ignores
        // any current product and is bought as INAPP.
        boolean subs = productId != null && productId.startsWith("sub_");
        if (subs && !TextUtils.isEmpty(currentProductId)) {
            BillingHelper.launchSubscriptionChange(act, productId, currentProductId, orderInfo.getOrderId(), billingCallback);
        } else {
            BillingHelper.launchPurchase(act, productId, subs ? BillingHelper.SKU_SUBS : BillingHelper.SKU_INAPP,
                    orderInfo.getOrderId(), billingCallback);
        }
    }

    private static void logPayCancel(Context context, IabOrderInfo orderInfo, String reason) {
        // Sent with no callback, so the outcome of the cancel record never reaches the purchase.
        RequestControl.getInstance().doPost(new OrderEntity.PayCancelRequest(context, orderInfo.getOrderId(),
                orderInfo.getProductId(), reason), null);
    }

    /**
     * Sends the store purchase to the server. It is kept until the server has credited it; then it
     * is finished at the store and the callback gets the SDK order id.
     */
    static void confirmPurchase(final Context context, final String purchase, final ISDK.Callback<String> callback) {
        final JSONObject purchaseJson;
        try {
            // Data that cannot be parsed is reported and never saved, so it will not be sent
            // again.
            purchaseJson = new JSONObject(purchase);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(new ErrorInfo(-1, "bad purchase data"));
            }
            return;
        }
        // optString gives "" for a missing key; a purchase without a token is posted but not
        // saved, and success would hand the caller "" as the order id.
        final String token = purchaseJson.optString("purchase_token");
        final String orderId = purchaseJson.optString("cp_order_id");
        // Saved before the post, so a failed or interrupted confirmation leaves it in the file for
        // the reissue handler; saving the same token again just overwrites it.
        savePending(context, token, purchase);
        final OrderEntity.PayCallbackRequest request = new OrderEntity.PayCallbackRequest(context, purchaseJson);
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                OrderEntity.PayCallbackResponse response = new OrderEntity.PayCallbackResponse(result);
                // A refused confirmation keeps the saved copy and does not finish the purchase at
                // the store.
                if (!response.isSuccess()) {
                    BlackLog.showLogE(TAG, "pay callback failed: " + response.getErrorMsg());
                    if (callback != null) {
                        callback.onError(new ErrorInfo(response.getState(), response.getErrorMsg()));
                    }
                    return;
                }
                // The saved copy is removed first; the consume that follows only logs its outcome
                // through LogCallback.
                removePending(context, token);
                // The SKU type comes from the request built from the purchase JSON, not from the
                // product id prefix.
                BillingHelper.consumePurchase(context, token, request.isSubs() ? BillingHelper.SKU_SUBS : BillingHelper.SKU_INAPP,
                        new LogCallback<String>("consume " + orderId));
                // Tracked under the id from the purchase JSON, the same id the caller receives.
                trackPayment(orderId, response.getPayCount());
                if (callback != null) {
                    callback.onSuccess(orderId);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // On network errors and cancels the purchase stays saved for a later resend.
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    private static void trackPayment(String orderId, int payCount) {
        // This event is sent, with the order id, for each confirmed payment.
        AdjustApi.getInstance().sendEvent(AppLaunchConfig.EventTokens.NumberOfSuccessfulPayment, orderId);
        // The milestones fire only on the exact count: 3 or 10 adds one extra event, while 4 or 11
        // add none.
        if (payCount == 3) {
            AdjustApi.getInstance().sendEvent(AppLaunchConfig.EventTokens.AccumulatedThreeTimesSuccessfulPayment);
        } else if (payCount == 10) {
            AdjustApi.getInstance().sendEvent(AppLaunchConfig.EventTokens.AccumulatedTenTimesSuccessfulPayment);
        }
    }

    private static SharedPreferences getPendingSp(Context context) {
        // A configured file name wins and an empty one falls back to vsdk_google_order; saving and
        // reissue both open the file through here, so they agree on it.
        String name = IConfig.getSdkGoogleOrderFileName();
        if (TextUtils.isEmpty(name)) {
            name = "vsdk_google_order";
        }
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void savePending(Context context, String purchaseToken, String purchase) {
        if (context != null && !TextUtils.isEmpty(purchaseToken)) {
            // Keyed by token, so one store purchase never has two entries.
            getPendingSp(context).edit().putString(purchaseToken, purchase).apply();
        }
    }

    private static void removePending(Context context, String purchaseToken) {
        if (context != null && !TextUtils.isEmpty(purchaseToken)) {
            getPendingSp(context).edit().remove(purchaseToken).apply();
        }
    }

    /**
     * Fills GameRoleInfo's VIP compliance for the role that just entered.
     */
    public static void queryRoleVip(Context context) {
        // Only the outcome is logged here; nothing goes back to a caller.
        RequestControl.getInstance().doPost(new OrderEntity.RoleVipRequest(context), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                OrderEntity.RoleVipResponse response = new OrderEntity.RoleVipResponse(result);
                if (!response.isSuccess()) {
                    BlackLog.showLogE(TAG, "queryRoleVip failed: " + response.getErrorMsg());
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogE(TAG, "queryRoleVip error: " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static void setSubmitCpTradeSnFlow(ISDK.SubmitCpTradeSnListener listener) {
        // Replaces any earlier listener; null stops the lookup in orderInfo.
        submitCpTradeSnListener = listener;
    }

    /**
     * Purchases paid but not credited are sent to the server again: the ones kept here at once,
     * the store's unfinished ones whenever a role enters the game.
     */
    public static void startOrderReissueHandler(final Application app) {
        // The billing helper is set up before its reissue listener is attached.
        BillingHelper.init(app);
        BillingHelper.setOrderReissueListener(new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String purchase) {
                // Unfinished purchases reported by the store go through the same confirm path,
                // saving included, with only log output.
                confirmPurchase(app, purchase, new LogCallback<String>("reissue"));
            }

            // Errors and cancels from the store's reissue query are ignored.
            @Override
            public void onError(ErrorInfo errorInfo) {
            }

            @Override
            public void onCancel() {
            }
        });
        // Each saved purchase is sent again on every call, each with its own logging callback;
        // entries whose value is not a string are skipped.
        for (Map.Entry<String, ?> entry : getPendingSp(app).getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                confirmPurchase(app, (String) entry.getValue(), new LogCallback<String>("reissue"));
            }
        }
    }

    /**
     * Callback that only logs, used where no game code is waiting; cancels are ignored.
     */
    private static class LogCallback<T> implements ISDK.Callback<T> {
        private final String name;

        LogCallback(String name) {
            this.name = name;
        }

        @Override
        public void onSuccess(T result) {
            BlackLog.showLogI(TAG, name + " done");
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            BlackLog.showLogE(TAG, name + " failed: " + errorInfo);
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * The end of a purchase, reported once: closes the purchase dialog, shows the result page
     * (success or failure) and tells the game. A cancel shows no result page.
     */
    private static class PayResult implements ISDK.Callback<String> {
        private final Activity act;
        private final PurchaseDialog dialog;
        private final ISDK.Callback<String> callback;
        /**
         * Set by the first outcome; any later outcome is dropped.
         */
        private boolean done;

        PayResult(Activity act, PurchaseDialog dialog, ISDK.Callback<String> callback) {
            this.act = act;
            this.dialog = dialog;
            this.callback = callback;
        }

        /**
         * Returns whether this call is the first outcome, which decides whether the game's
         * callback runs.
         */
        private boolean finish(int resultType) {
            if (done) {
                return false;
            }
            done = true;
            // The dialog is dismissed only if it is still showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A negative type means no result page, and none is shown while the activity is
            // finishing.
            if (resultType >= 0 && !act.isFinishing()) {
                ResultDialog.create(act, resultType).showDialog().show();
            }
            return true;
        }

        @Override
        public void onSuccess(String orderId) {
            if (finish(ResultLayout.TYPE_SUCCESS) && callback != null) {
                callback.onSuccess(orderId);
            }
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            // Errors from billing and from the server confirmation both end up here.
            if (finish(RESULT_FAILURE) && callback != null) {
                callback.onError(errorInfo);
            }
        }

        @Override
        public void onCancel() {
            // A type of -1 closes the dialog without a result page.
            if (finish(-1) && callback != null) {
                callback.onCancel();
            }
        }
    }
}
