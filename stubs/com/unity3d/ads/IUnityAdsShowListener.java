// Stand-in for the Unity Ads SDK (com.unity3d.ads), written from its caller UnityAdsApi: only the members it calls.
package com.unity3d.ads;

public interface IUnityAdsShowListener {
    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowComplete(String placementId, boolean completed);

    void onUnityAdsShowFailure(String placementId, String message);
}
