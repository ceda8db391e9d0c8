// Stand-in for the Adjust SDK's OnDeviceIdsRead callback (com.adjust.sdk), written from its caller AdjustApi.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
