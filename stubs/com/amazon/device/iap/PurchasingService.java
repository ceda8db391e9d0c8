// Stand-in for the Amazon Appstore SDK (com.amazon.device.iap), written from its caller AmazonApi: only the members it calls.
// No purchase is made through it, so the unfulfilled receipts list is empty unless a test fills it.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PurchasingService {
    public static final List<String> unfulfilledReceipts = new ArrayList<>();
    private static PurchasingListener listener;
    private static String userId;

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
        if (userId == null) {
            userId = "amzn1.account." + Math.abs(context.getPackageName().hashCode());
        }
    }

    public static void getUserData() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUserDataResponse(userId, "US");
            }
        });
    }

    public static void getPurchaseUpdates(boolean reset) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseUpdatesResponse(new ArrayList<>(unfulfilledReceipts));
            }
        });
    }

    private static void post(Runnable runnable) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
