// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android), written from its caller
// ThinkingApi: only the members it calls. It sends nothing; tracked events are kept in a list, each
// as "event account {properties}".
package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ThinkingAnalyticsSDK {
    private static ThinkingAnalyticsSDK instance;
    public final List<String> trackedEvents = new ArrayList<>();
    private String accountId = "";
    public int flushCount;

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK();
        }
        return instance;
    }

    public void login(String account) {
        accountId = account == null ? "" : account;
    }

    public void logout() {
        accountId = "";
    }

    public void track(String eventName, JSONObject properties) {
        trackedEvents.add(eventName + " " + accountId + " " + (properties == null ? "{}" : properties.toString()));
    }

    public void flush() {
        flushCount++;
    }
}
