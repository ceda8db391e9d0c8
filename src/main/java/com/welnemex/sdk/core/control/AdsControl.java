/*
 * Keeps one shared ad state across calls. initReady stores the game's listener and, when neither
 * network has an ad, starts a load that falls from Unity Ads to Audience Network. showAds plays
 * from the first ready network and maps its result onto the listener. The loading and showing
 * flags stop a second load or show while one is under way, and onDestroy clears them and the
 * listener.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.thirdparty.facebook.ads.AudienceNetworkApi;
import com.welnemex.sdk.core.thirdparty.unity.UnityAdsApi;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Rewarded ads. Unity Ads is tried first and Audience Network second; the game's AdsListener hears
 * when an ad is ready, when it closes (rewarded or not) and when none can be had.
 */
public class AdsControl {
    private static final String TAG = "AdsControl";
    /**
     * Replaced on each initReady call and read when a callback fires, so a load started earlier
     * reports to the latest listener.
     */
    private static ISDK.AdsListener adsListener;
    /**
     * True from loadUnity until a LoadCallback method clears it, and still true while a Unity
     * failure moves on to Audience Network.
     */
    private static boolean loading;
    private static boolean showing;

    /**
     * @return true when an ad can be shown now; otherwise one is loaded and the listener is told
     */
    public static boolean initReady(Activity act, ISDK.AdsListener listener) {
        adsListener = listener;
        if (UnityAdsApi.getInstance().isAdReady() || AudienceNetworkApi.getInstance().isAdReady()) {
            if (listener != null) {
                listener.onAdsReady();
            }
            return true;
        }
        // A null activity or a load already running only returns false; the listener then hears
        // from the running load, if any.
        if (act != null && !loading) {
            loadUnity(act);
        }
        return false;
    }

    /**
     * @return whether an ad started playing
     */
    public static boolean showAds(Activity act) {
        // A second call while an ad plays is refused until one of the callback methods below
        // clears showing.
        if (act == null || showing) {
            return false;
        }
        ISDK.Callback<String> callback = new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                showing = false;
                if (adsListener != null) {
                    adsListener.onAdsClose(true);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                showing = false;
                if (adsListener != null) {
                    adsListener.onAdsError(errorInfo);
                }
            }

            @Override
            public void onCancel() {
                showing = false;
                if (adsListener != null) {
                    adsListener.onAdsClose(false);
                }
            }
        };
        if (UnityAdsApi.getInstance().isAdReady()) {
            showing = true;
            UnityAdsApi.getInstance().showAd(act, callback);
            return true;
        }
        if (AudienceNetworkApi.getInstance().isAdReady()) {
            showing = true;
            AudienceNetworkApi.getInstance().showAd(act, callback);
            return true;
        }
        BlackLog.showLogW(TAG, "showAds -> no ad ready");
        return false;
    }

    public static void onResume() {
        BlackLog.showLogD(TAG, "onResume -> showing = " + showing);
    }

    public static void onPause() {
        BlackLog.showLogD(TAG, "onPause -> showing = " + showing);
    }

    public static void onDestroy() {
        adsListener = null;
        loading = false;
        showing = false;
    }

    private static void loadUnity(final Activity act) {
        loading = true;
        // Only onError is overridden. Success is reported by LoadCallback. A failure, and also a
        // cancel because LoadCallback.onCancel calls the overridden onError, moves on to Audience
        // Network with loading still true.
        UnityAdsApi.getInstance().loadAd(act, new LoadCallback() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "Unity Ads -> " + errorInfo + ", trying Audience Network");
                loadAudienceNetwork(act);
            }
        });
    }

    private static void loadAudienceNetwork(Activity act) {
        AudienceNetworkApi.getInstance().loadAd(act, new LoadCallback());
    }

    private static class LoadCallback implements ISDK.Callback<String> {
        @Override
        public void onSuccess(String result) {
            loading = false;
            if (adsListener != null) {
                adsListener.onAdsReady();
            }
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            loading = false;
            if (adsListener != null) {
                adsListener.onAdsError(errorInfo);
            }
        }

        @Override
        public void onCancel() {
            // A cancel counts as a failure with code -1002, so loading is cleared and onAdsError
            // is called; in the Unity subclass it leads to the Audience Network load instead.
            onError(new ErrorInfo(-1002, "ad load cancelled"));
        }
    }
}
