/*
 * Holds at most one rewarded video ad and routes its events to two callbacks. loadAd destroys any
 * previous ad, builds a new one for the placement, stores loadCallback and starts loading;
 * onAdLoaded answers that callback. showAd resets the completed flag, stores showCallback and
 * shows the ad. The completion event sets the flag, and the close event answers success or cancel
 * depending on it. onError answers the waiting show callback if there is one, otherwise the load
 * callback, and clears both.
 */
package com.welnemex.sdk.core.thirdparty.facebook.ads;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.frame.ISDK;

/**
 * Audience Network rewarded video. AdsControl loads with loadAd, checks isAdReady and plays with
 * showAd. The placement id is the manifest meta-data "fb_ads_placement_id".
 */
public class AudienceNetworkApi extends BaseThirdPartyApi {
    private static final String TAG = AudienceNetworkApi.class.getSimpleName();
    private static AudienceNetworkApi instance;
    /**
     * Replaced on every loadAd and null before the first load.
     */
    private RewardedVideoAd rewardedVideoAd;
    private ISDK.Callback<String> loadCallback;
    private ISDK.Callback<String> showCallback;
    /**
     * Reset by showAd, set by the completion event and read on close. A close with no completion
     * event counts as a cancel.
     */
    private boolean completed;

    private AudienceNetworkApi() {
    }

    public static AudienceNetworkApi getInstance() {
        if (instance == null) {
            synchronized (AudienceNetworkApi.class) {
                if (instance == null) {
                    instance = new AudienceNetworkApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement, AudienceNetworkAds.class, RewardedVideoAd.class);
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
        // appContext exists only if an earlier wrapper kept it. Clearing hasInit means the early
        // return at the top does not skip a later init attempt.
        if (appContext == null) {
            BlackLog.showLogE(TAG, "init -> no application context");
            hasInit = false;
            return;
        }
        AudienceNetworkAds.initialize(appContext);
    }

    /**
     * Loads a rewarded video. onSuccess(placementId) once it is loaded, onError when it fails.
     */
    public void loadAd(Activity act, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Audience Network unavailable");
            return;
        }
        if (act == null) {
            notifyError(callback, -1, "activity is null");
            return;
        }
        if (rewardedVideoAd != null) {
            // The old ad is destroyed before it is replaced, so only one ad object is held.
            rewardedVideoAd.destroy();
        }
        // The placement id is read through the activity passed in.
        String placementId = getMetaData(act, "fb_ads_placement_id");
        loadCallback = callback;
        rewardedVideoAd = new RewardedVideoAd(act, placementId);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(String placementId) {
                BlackLog.showLogD(TAG, "onAdLoaded " + placementId);
                notifySuccess(loadCallback, placementId);
                loadCallback = null;
            }

            @Override
            public void onError(String placementId, AdError error) {
                // If showAd stored a callback and the ad then fails, that caller gets the SDK
                // error code and message. During a plain load, the load caller gets it.
                ISDK.Callback<String> cb = showCallback != null ? showCallback : loadCallback;
                showCallback = null;
                loadCallback = null;
                notifyError(cb, error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public void onRewardedVideoCompleted() {
                completed = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                ISDK.Callback<String> cb = showCallback;
                showCallback = null;
                // A completion event followed by a close gives onSuccess("completed"). Closing
                // without one gives onCancel.
                if (completed) {
                    notifySuccess(cb, "completed");
                } else {
                    notifyCancel(cb);
                }
            }
        });
        rewardedVideoAd.loadAd();
    }

    public boolean isAdReady() {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return false;
        }
        // Returns false when no ad has been created or the ad object reports it is not loaded.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    /**
     * Plays the loaded video: onSuccess("completed") when watched to the end, onCancel when
     * closed early, onError when nothing is loaded.
     */
    public void showAd(Activity act, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Audience Network unavailable");
            return;
        }
        // The flag and the callback are set before show, so events raised while showing find them.
        completed = false;
        showCallback = callback;
        // On failure showCallback is cleared before reporting, so a later ad error does not answer
        // this caller a second time.
        if (rewardedVideoAd == null || !rewardedVideoAd.show()) {
            showCallback = null;
            notifyError(callback, -1, "no ad loaded");
        }
    }
}
