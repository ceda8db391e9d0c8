/*
 * Each report method sends one Adjust event through the AdjustApi singleton, taking its token from
 * AppLaunchConfig.EventTokens. The Context argument is not used by any of the three.
 */
package com.welnemex.sdk.core.control;

import android.content.Context;

import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.core.thirdparty.adjust.AdjustApi;

/**
 * Game milestone events, sent to Adjust with the tokens from AppLaunchConfig.EventTokens.
 */
public class EventControl {
    public static void reportCompleteNewbieTask(Context context) {
        AdjustApi.getInstance().sendEvent(AppLaunchConfig.EventTokens.CompleteNewbieTask);
    }

    public static void reportCompleteAllDailyTask(Context context) {
        AdjustApi.getInstance().sendEvent(AppLaunchConfig.EventTokens.CompleteAllDailyTask);
    }

    public static void reportJoinGameGuild(Context context) {
        AdjustApi.getInstance().sendEvent(AppLaunchConfig.EventTokens.JoinGameGuild);
    }
}
