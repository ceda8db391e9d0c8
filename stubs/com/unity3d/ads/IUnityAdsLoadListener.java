// Stand-in for the Unity Ads SDK (com.unity3d.ads), written from its caller UnityAdsApi: only the members it calls.
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, String message);
}
