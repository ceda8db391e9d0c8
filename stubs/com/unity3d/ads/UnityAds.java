// Stand-in for the Unity Ads SDK (com.unity3d.ads), written from its caller UnityAdsApi: only the members it calls.
// Loading marks the placement ready; showing a ready placement plays it to the end at once and
// reports start then complete. Shown placements are kept in a list.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {
    public static final List<String> shownPlacements = new ArrayList<>();
    private static final Set<String> loadedPlacements = new HashSet<>();
    private static String gameId;

    public static void initialize(Context context, final String id, boolean test, final IUnityAdsInitializationListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    if (listener != null) {
                        listener.onInitializationFailed("empty game id");
                    }
                    return;
                }
                gameId = id;
                if (listener != null) {
                    listener.onInitializationComplete();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return gameId != null;
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    listener.onUnityAdsFailedToLoad(placementId, "Unity Ads is not initialized");
                    return;
                }
                loadedPlacements.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static boolean isLoaded(String placementId) {
        return loadedPlacements.contains(placementId);
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!loadedPlacements.remove(placementId)) {
                    listener.onUnityAdsShowFailure(placementId, "placement not ready");
                    return;
                }
                shownPlacements.add(placementId);
                listener.onUnityAdsShowStart(placementId);
                listener.onUnityAdsShowComplete(placementId, true);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
