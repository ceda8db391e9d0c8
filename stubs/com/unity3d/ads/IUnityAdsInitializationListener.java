// Stand-in for the Unity Ads SDK (com.unity3d.ads), written from its caller UnityAdsApi: only the members it calls.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(String message);
}
