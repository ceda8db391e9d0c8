// Stand-in for the Adjust attribution SDK (com.adjust.sdk), written from its caller AdjustApi:
// only the members it calls. It sends nothing; it keeps what it is sent so a run or test can read it.
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Adjust {
    public static final Map<String, String> sessionParameters = new LinkedHashMap<>();
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static final List<AdjustThirdPartySharing> thirdPartySharings = new ArrayList<>();
    public static AdjustConfig config;
    public static String pushToken;
    public static boolean resumed;
    private static String adid;
    private static String deviceAdId;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionParameters.put(key, value);
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        thirdPartySharings.add(sharing);
    }

    public static void setPushToken(String token) {
        pushToken = token;
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    /** Null until onCreate has started the stand-in, as no attribution id exists before that. */
    public static String getAdid() {
        return adid;
    }

    /** No Amazon advertising id exists off a Fire device. */
    public static String getAmazonAdId(Context context) {
        return null;
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        synchronized (Adjust.class) {
            if (deviceAdId == null) {
                deviceAdId = UUID.randomUUID().toString();
            }
        }
        onDeviceIdsRead.onGoogleAdIdRead(deviceAdId);
    }
}
