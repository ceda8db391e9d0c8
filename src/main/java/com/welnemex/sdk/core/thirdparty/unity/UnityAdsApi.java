/*
 * Drives one Unity Ads rewarded placement for the ad control: init starts the SDK with a game id,
 * loadAd fetches the placement, isAdReady asks whether it is loaded and showAd plays it. The
 * placement id is a field that starts as "Rewarded_Android" and is replaced by manifest meta-data
 * during init, so calls made before init use the default. init needs an application context
 * already kept on the base class, and without one it leaves itself open to a later retry. Each
 * call first checks that the Unity Ads classes are packaged, and answers an error or false when
 * they are not.
 */
package com.welnemex.sdk.core.thirdparty.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.ISDK;

/**
 * Unity Ads rewarded video. AdsControl loads with loadAd, checks isAdReady and plays with showAd.
 * Game id: manifest meta-data "unity_game_id" (else the SDK game id); placement:
 * "unity_placement_id" (else "Rewarded_Android").
 */
public class UnityAdsApi extends BaseThirdPartyApi {
    private static final String TAG = UnityAdsApi.class.getSimpleName();
    private static UnityAdsApi instance;
    private String placementId = "Rewarded_Android";

    private UnityAdsApi() {
    }

    public static UnityAdsApi getInstance() {
        if (instance == null) {
            synchronized (UnityAdsApi.class) {
                if (instance == null) {
                    instance = new UnityAdsApi();
                }
            }
        }
        return instance;
    }

    /**
     * Checks only UnityAds and the show listener, whatever classes the caller passes. A class
     * missing from the package shows up as NoClassDefFoundError and yields false.
     */
    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement, UnityAds.class, IUnityAdsShowListener.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    /**
     * Uses the application context kept by the wrappers started before it in initSdk.
     */
    @Override
    public void init() {
        if (hasInit) {
            return;
        }
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // Without a context the SDK cannot be started. hasInit is put back to false so that the
        // check at the top lets a later init try again.
        if (appContext == null) {
            BlackLog.showLogE(TAG, "init -> no application context");
            hasInit = false;
            return;
        }
        // Meta-data wins over the configured game id, and an empty or absent entry falls back,
        // e.g. with no "unity_game_id" entry GameConfig.getGameId() is used. An empty placement
        // entry keeps the current placementId.
        String gameId = getMetaData(appContext, "unity_game_id");
        if (TextUtils.isEmpty(gameId)) {
            gameId = GameConfig.getGameId();
        }
        String placement = getMetaData(appContext, "unity_placement_id");
        if (!TextUtils.isEmpty(placement)) {
            placementId = placement;
        }
        BlackLog.showLogD(TAG, "init gameId = " + gameId + " placementId = " + placementId);
        // The third argument is the SDK's test-mode flag, which is off here. Initialisation
        // completes through the listener and its outcome is only logged; nothing here waits for it
        // before loadAd may be called.
        UnityAds.initialize(appContext, gameId, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                BlackLog.showLogD(TAG, "onInitializationComplete");
            }

            @Override
            public void onInitializationFailed(String message) {
                BlackLog.showLogE(TAG, "onInitializationFailed " + message);
            }
        });
    }

    /**
     * Loads the rewarded placement: onSuccess(placementId) once loaded, onError when it fails.
     */
    public void loadAd(Activity act, final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Unity Ads unavailable");
            return;
        }
        // The listener's placementId parameter shadows the field, so onSuccess receives the id the
        // SDK reports. A load failure always answers code -1 with the SDK's message.
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                notifySuccess(callback, placementId);
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, String message) {
                notifyError(callback, -1, message);
            }
        });
    }

    public boolean isAdReady() {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return false;
        }
        // Asks the SDK about the same placement field that loadAd and showAd use.
        return UnityAds.isLoaded(placementId);
    }

    /**
     * Plays the loaded placement: onSuccess("completed") when watched to the end, onCancel when
     * skipped, onError when it cannot be shown.
     */
    public void showAd(Activity act, final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Unity Ads unavailable");
            return;
        }
        if (act == null) {
            notifyError(callback, -1, "activity is null");
            return;
        }
        UnityAds.show(act, placementId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowStart(String placementId) {
                BlackLog.showLogD(TAG, "onUnityAdsShowStart " + placementId);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, boolean completed) {
                // completed is false when the video was left before its end. That case is answered
                // as a cancel, so the caller only sees success for a full view.
                if (completed) {
                    notifySuccess(callback, "completed");
                } else {
                    notifyCancel(callback);
                }
            }

            @Override
            public void onUnityAdsShowFailure(String placementId, String message) {
                notifyError(callback, -1, message);
            }
        });
    }
}
