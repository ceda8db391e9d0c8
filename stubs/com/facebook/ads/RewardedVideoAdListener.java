// Stand-in for the Meta Audience Network SDK (com.facebook.ads), written from its caller AudienceNetworkApi: only the members it calls.
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onAdLoaded(String placementId);

    void onError(String placementId, AdError error);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
